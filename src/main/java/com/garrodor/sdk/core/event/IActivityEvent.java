package com.garrodor.sdk.core.event;

import android.app.Activity;

/**
 * Activity生命周期事件监听
 */

public interface IActivityEvent {

    /**
     * params holds the host callback's arguments in their original order, with primitives boxed.
     * For example, ON_ACTIVITY_RESULT gets Integer requestCode, Integer resultCode and Intent
     * data. Events whose callback takes no arguments get an empty array, not null.
     */
    void onActivityEvent(Activity activity, ActivityEventEnum event, Object... params);

    /**
     * 监听Activity事件
     */
    public enum ActivityEventEnum {
        /**
         * {@link Activity#onStart()}
         */
        ON_START,

        /**
         * {@link Activity#onPause()}
         */
        ON_PAUSE,

        /**
         * {@link Activity#onResume()}
         */
        ON_RESUME,

        /**
         * {@link Activity#onStop()}
         */
        ON_STOP,

        /**
         * {@link Activity#onDestroy()}
         */
        ON_DESTROY,

        /**
         * {@link Activity#onRestart()}
         */
        ON_RESTART,

        /**
         * {@link Activity#onNewIntent(android.content.Intent)}
         */
        ON_NEW_INTENT,

        /**
         * {@link Activity#onActivityResult(int, int, android.content.Intent)}
         */
        ON_ACTIVITY_RESULT,

        /**
         * {@link Activity#onConfigurationChanged(android.content.res.Configuration)}
         */
        ON_CONFIGURATION_CHANGED,

        /**
         * {@link Activity#onWindowFocusChanged(boolean)}
         */
        ON_WINDOW_FOCUS_CHANGED,

        /**
         * {@link Activity#onRequestPermissionsResult(int, String[], int[])}
         */
        ON_REQUEST_PERMISSIONS_RESULT,

        /**
         * {@link Activity#onBackPressed()}
         */
        ON_BACK_PRESSED
    }
}
