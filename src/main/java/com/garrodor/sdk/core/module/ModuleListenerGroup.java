/*
 * Passes one installation event to every listener in list order, with the list filled through
 * ModuleManager.addListener.
 */
package com.garrodor.sdk.core.module;

import java.util.ArrayList;
import java.util.List;

public class ModuleListenerGroup implements IModuleListener {

    public List<IModuleListener> listeners = new ArrayList<>();

    @Override
    public void onModuleInstalled(BaseModule module) {

        for (IModuleListener listener : listeners) {

            listener.onModuleInstalled(module);
        }
    }
}
