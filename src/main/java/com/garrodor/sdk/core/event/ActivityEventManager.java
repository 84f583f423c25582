/*
 * Singleton that fans each activity lifecycle event out to every registered observer, and it
 * implements the same observer interface, so callers forward events to it as they would to a
 * single listener. Observers are kept in a lazily created list in the order they registered, and
 * the same observer may be registered more than once.
 */
package com.garrodor.sdk.core.event;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityEventManager implements IActivityEvent{
    public static ActivityEventManager instance;
    public List<IActivityEvent> observers;

    private ActivityEventManager() {
    }

    /**
     * 获取实例(单例)
     */
    public static ActivityEventManager getInstance() {
        // The instance is created on the first request and reused by every later call.
        if (instance == null) {
            instance = new ActivityEventManager();
        }
        return instance;
    }

    /**
     * 添加Activity事件监听
     */
    public void addObserver(IActivityEvent observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    /**
     * 移除Activity事件监听
     */
    public boolean removeObserver(IActivityEvent observer) {
        if (observers == null) {
            return false;
        }
        // Removes only the first matching registration, so an observer added twice stays
        // registered once. Returns false if the observer was never added or no observer has ever
        // been added.
        return observers.remove(observer);
    }

    @Override
    public void onActivityEvent(Activity activity, ActivityEventEnum event, Object... params) {
        // With no observers the event is dropped, not held for observers added later.
        if (observers == null || observers.size() == 0) {
            return;
        }
        // Runs over a copy, so an observer may add or remove observers from inside its callback;
        // the change counts from the next event.
        for (IActivityEvent observer : new ArrayList<>(observers)) {
            observer.onActivityEvent(activity, event, params);
        }
    }
}
