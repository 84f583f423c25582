/*
 * Gives plugins default no-op hooks, so a subclass overrides only the callbacks it needs. The only
 * state is the activity captured in onCreate, which the later hooks may then use.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of every plugin the host activity drives. The host hands each plugin its activity in
 * onCreate and forwards its other callbacks, which do nothing unless a plugin overrides them.
 */
public class PluginBase {

    /**
     * Null until onCreate runs, so a subclass that overrides onCreate has to call super to get it.
     */
    protected Activity mActivity;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    /**
     * Routes through Utils.log, so all plugins log under one tag.
     */
    protected void log(String msg) {
        Utils.log(msg);
    }
}
