package com.garrodor.sdk.core.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.garrodor.sdk.core.event.ActivityEventManager;
import com.garrodor.sdk.core.event.IActivityEvent;

/**
 * sdk与activity的绑定
 */
public final class LRActivityWrapper {

    /**
     * 参考：{@link Activity#onStart() }
     *
     * @param activity activity
     */
    public static void onStart(Activity activity) {
        // Events reach SDK modules only when the host activity forwards its own lifecycle calls to
        // these wrappers. Every event is relayed to ActivityEventManager, which drops it if no
        // observer is registered.
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_START);
    }

    /**
     * 参考：{@link Activity#onPause() }
     *
     * @param activity activity
     */
    public static void onPause(Activity activity) {
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_PAUSE);
    }

    /**
     * 参考：{@link Activity#onResume() }
     *
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_RESUME);
    }

    /**
     * 参考：{@link Activity#onStop() }
     *
     * @param activity activity
     */
    public static void onStop(Activity activity) {
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_STOP);
    }

    /**
     * 参考：{@link Activity#onDestroy() }
     *
     * @param activity activity
     */
    public static void onDestroy(Activity activity) {
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_DESTROY);
    }

    /**
     * 参考：{@link Activity#onRestart() }
     *
     * @param activity activity
     */
    public static void onRestart(Activity activity) {
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_RESTART);
    }

    /**
     * 参考：{@link Activity#onNewIntent(Intent intent) }
     *
     * @param activity activity
     * @param intent   intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        // Observers read the Intent as params[0].
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_NEW_INTENT, intent);
    }


    /**
     * 参考：{@link Activity#onActivityResult(int requestCode, int resultCode, Intent data) }
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Observers receive requestCode and resultCode as Integer at params[0] and params[1], and
        // data at params[2].
        ActivityEventManager.getInstance().onActivityEvent(activity,
                IActivityEvent.ActivityEventEnum.ON_ACTIVITY_RESULT, requestCode, resultCode, data);
    }

    /**
     * 参考：{@link Activity#onConfigurationChanged(Configuration config) }
     *
     * @param activity activity
     * @param config   configuration
     */
    public static void onConfigurationChanged(Activity activity, Configuration config) {
        // Observers read the Configuration as params[0].
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_CONFIGURATION_CHANGED, config);
    }

    /**
     * 参考：{@link Activity#onWindowFocusChanged(boolean hasFocus) }
     *
     * @param activity  activity
     * @param hasFocus  是否获得焦点
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // hasFocus is boxed, so observers read params[0] as a Boolean.
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_WINDOW_FOCUS_CHANGED, hasFocus);
    }

    /**
     * 参考：{@link Activity#onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) }
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A String[] can be assigned to Object[]. permissions stays a single element only because
        // other arguments are passed with it; if passed alone it would become the varargs array
        // itself. Layout: Integer requestCode, String[] permissions, int[] grantResults.
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_REQUEST_PERMISSIONS_RESULT,
                requestCode, permissions, grantResults);
    }

    /**
     * 参考：{@link Activity#onBackPressed() }
     */
    public static void onBackPressed(Activity activity) {
        // Observers receive an empty params array.
        ActivityEventManager.getInstance().onActivityEvent(activity, IActivityEvent.ActivityEventEnum.ON_BACK_PRESSED);
    }
}
