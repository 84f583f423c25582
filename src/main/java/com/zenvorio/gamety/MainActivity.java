/*
 * Owns the two plugins and forwards each Activity callback to them in array order, SDK first and
 * share second. The superclass always runs first, except on back. The array is built in onCreate,
 * so every other callback relies on onCreate having run. sdk and share point at the same objects
 * as the array entries.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's host activity. It runs the il2cpp hot-update loader first, then creates the
 * plugins and hands each of them its lifecycle callbacks. The engine reaches the plugins through
 * the public fields.
 */
public class MainActivity extends Activity {

    /**
     * Typed as SDK so the engine can call its own methods, and it is also the first entry of
     * plugins.
     */
    public SDK sdk;
    public ShareBase share;
    /**
     * The order of this array sets the call order for every forwarded callback.
     */
    private PluginBase[] plugins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stale files go before any library loads.
        AppProcessInnerSoDll.getInstance().run(this);
        sdk = new SDK();
        share = new ShareBase();
        plugins = new PluginBase[]{sdk, share};
        for (PluginBase plugin : plugins) {
            // The base onCreate stores the activity, so a plugin must not use mActivity before
            // this call.
            plugin.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (PluginBase plugin : plugins) {
            plugin.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (PluginBase plugin : plugins) {
            plugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (PluginBase plugin : plugins) {
            plugin.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (PluginBase plugin : plugins) {
            plugin.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (PluginBase plugin : plugins) {
            plugin.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (PluginBase plugin : plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (PluginBase plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PluginBase plugin : plugins) {
            // Every plugin receives every result, so each must check requestCode to find its own.
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (PluginBase plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (PluginBase plugin : plugins) {
            plugin.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PluginBase plugin : plugins) {
            // As with activity results, each plugin picks its own request codes from what all of
            // them receive.
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * super.onBackPressed is never called, so back does not finish the activity unless a plugin
     * does that itself.
     */
    @Override
    public void onBackPressed() {
        // The plugins decide what back does: the SDK asks the platform to exit.
        for (PluginBase plugin : plugins) {
            plugin.onBackPressed();
        }
    }
}
