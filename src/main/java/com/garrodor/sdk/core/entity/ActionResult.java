/*
 * Immutable result of one SDK action, carrying module and action codes plus an untyped payload;
 * SdkContext queues or delivers it.
 */
package com.garrodor.sdk.core.entity;

/**
 * SDK 回调
 */
public final class ActionResult {
    public final int module;
    public final int action;
    public final Object data;

    public ActionResult(int module, int action, Object data) {
        this.module = module;
        this.action = action;
        this.data = data;
    }
}
