/*
 * Starts the SDK engine from the multidex application's creation hook, after the superclass has
 * finished its own setup.
 */
package com.garrodor.sdk.impl.platform;

import androidx.multidex.MultiDexApplication;

import com.garrodor.sdk.core.SdkEngine;

public class LRApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        SdkEngine.start(this);
    }
}
