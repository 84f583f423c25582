/*
 * Fans out each request event to several IRequestCallback instances, so one request can report to
 * all of them. All three events are forwarded the same way, behind the same empty check.
 */
package com.garrodor.sdk.component.network.request;

/**
 * Passes each event to every non-null callback in array order. A null or empty array turns all
 * events into no-ops.
 */
public final class RequestCallbackSet implements IRequestCallback {

    /**
     * Null when the constructor is given an explicit null array, which is why every method checks
     * for it.
     */
    private IRequestCallback[] mCallbacks;

    public RequestCallbackSet(IRequestCallback... callbacks) {
        // The varargs array is stored as passed, so later changes the caller makes to it are seen
        // here.
        mCallbacks = callbacks;
    }

    @Override
    public void onError(Request request, Throwable t) {
        // Covers both a null array and a constructor call with no arguments.
        if (mCallbacks == null || mCallbacks.length == 0) {
            return;
        }

        for (IRequestCallback callback : mCallbacks) {
            if (callback != null) {
                // An exception thrown by one callback stops the remaining callbacks from being
                // called.
                callback.onError(request, t);
            }
        }
    }

    @Override
    public void onResponse(Request request, String body) {
        if (mCallbacks == null || mCallbacks.length == 0) {
            return;
        }

        // Callbacks run in array order on the calling thread, so an earlier callback finishes
        // before a later one starts.
        for (IRequestCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onResponse(request, body);
            }
        }
    }

    @Override
    public void onWillStart(Request request) {
        if (mCallbacks == null || mCallbacks.length == 0) {
            return;
        }

        for (IRequestCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onWillStart(request);
            }
        }
    }
}
