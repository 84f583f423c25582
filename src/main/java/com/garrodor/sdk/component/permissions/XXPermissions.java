/*
 * Collects permission names through a fluent builder, checks each one against the current process
 * and reports to the callback exactly once. with creates the builder, permission may be called any
 * number of times to add names, and request does the check without showing any system prompt.
 * startPermissionActivity is a separate static path that takes the user to the app's settings
 * page.
 */
package com.garrodor.sdk.component.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks install-time permissions (the only kind on the versions that ask for them here) and
 * reports the outcome to a callback.
 */
public final class XXPermissions {
    private final Activity activity;
    /**
     * Duplicates are kept, so a name added twice is checked and reported twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checking with this process's own pid and uid reports what the app holds at this
            // moment.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With no names at all, denied stays empty and onGranted gets an empty list with all true.
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
        } else {
            // never is always false here, because this check can't tell whether the user has
            // blocked further prompts.
            callback.onDenied(denied, false);
        }
    }

    /**
     * Opens the app's settings page, where the permissions can be granted.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The package URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
