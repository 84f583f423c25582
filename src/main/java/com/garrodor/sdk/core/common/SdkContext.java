/*
 * Keeps process-wide SDK state in one lazily created instance: a weak reference to the host
 * Activity, game info, a debug flag and the result callback. Results reported through
 * onActionCallback before any callback is set are queued in arrival order. setCallback then
 * delivers that queue. Once a callback exists, queued results are flushed before each new result,
 * so delivery order matches reporting order. init fills the activity, game and debug fields; until
 * it runs, getActivity returns null.
 */
package com.garrodor.sdk.core.common;

import android.app.Activity;

import com.garrodor.sdk.core.entity.ActionResult;
import com.garrodor.sdk.core.entity.GameInfo;
import com.garrodor.sdk.core.framework.ICallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 上下文
 */
public final class SdkContext {
    public static SdkContext instance;

    public WeakReference<Activity> activityRef;
    public GameInfo gameInfo;
    public List<ActionResult> pendingResults;
    public ICallback callback;
    public boolean debugEnabled;

    private SdkContext() {
    }

    /**
     * Hands each queued result to the callback in insertion order, then empties the list; does
     * nothing when there is no callback or nothing is queued.
     */
    private void dequeueActionQueue() {
        if (this.callback == null) {
            return;
        }

        if (this.pendingResults == null || this.pendingResults.size() == 0) {
            return;
        }

        for (ActionResult result : this.pendingResults) {
            this.callback.onResult(result);
        }

        this.pendingResults.clear();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    /**
     * Yields null before init, and also after the Activity has been garbage collected, since only
     * a weak reference is held.
     */
    public Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public void init(Activity activity, GameInfo gameInfo, boolean debugEnabled) {
        this.activityRef = new WeakReference<>(activity);
        this.gameInfo = gameInfo;
        this.debugEnabled = debugEnabled;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Example: with no callback, (1,2,a) and then (1,3,b) are queued; a later setCallback delivers
     * a, then b. With a callback set, any leftovers are flushed first, then this result.
     */
    public void onActionCallback(int module, int action, Object data) {
        ActionResult result = new ActionResult(module, action, data);
        if (this.callback == null) {
            if (this.pendingResults == null) {
                this.pendingResults = new ArrayList<>();
            }
            this.pendingResults.add(result);
        } else {
            dequeueActionQueue();
            this.callback.onResult(result);
        }
    }

    /**
     * Setting null clears the callback, and the flush returns early, so later results queue again.
     */
    public void setCallback(ICallback callback) {
        this.callback = callback;
        dequeueActionQueue();
    }
}
