/*
 * Receives the outcome of a permission check, either the granted list and whether it is complete,
 * or the denied list and whether asking again is blocked.
 */
package com.garrodor.sdk.component.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /**
     * @param all true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never true when the user chose not to be asked again
     */
    void onDenied(List<String> permissions, boolean never);
}
