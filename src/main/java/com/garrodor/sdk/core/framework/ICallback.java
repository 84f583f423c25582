/*
 * Single-method callback through which an ActionResult is handed back to the caller.
 */
package com.garrodor.sdk.core.framework;

import com.garrodor.sdk.core.entity.ActionResult;

public interface ICallback {

    void onResult(ActionResult result);
}
