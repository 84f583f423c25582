/*
 * Sends log messages through one shared Logger, tagged "LRSdk" at VERBOSE priority, which is built
 * on first use; each level method forwards to it. tag() starts a fresh builder that carries over
 * the shared logger's current priority.
 */
package com.garrodor.sdk.core.common;

import com.garrodor.sdk.component.log.Logger;

/**
 * 日志工具
 */
public final class Log {
    public static Logger logger;

    public static void d(String message) {
        getLogger().d(message);
    }

    public static void e(String message) {
        getLogger().e(message);
    }

    /**
     * Builds the default logger only while the public field is null, so a Logger assigned to
     * Log.logger beforehand is used as is.
     */
    private static Logger getLogger() {
        if (logger == null) {
            logger = new Logger.Builder()
                    .priority(android.util.Log.VERBOSE)
                    .tag("LRSdk")
                    .build();
        }
        return logger;
    }

    public static void i(String message) {
        getLogger().i(message);
    }

    public static void setLogPriority(int priority) {
        getLogger().setPriority(priority);
    }

    /**
     * Returns an unbuilt builder, so the caller must call build(); the priority is read now and
     * reflects any earlier setLogPriority call.
     */
    public static Logger.Builder tag(String tag) {
        return new Logger.Builder()
                .priority(getLogger().priority)
                .tag(tag);
    }

    public static void v(String message) {
        getLogger().v(message);
    }

    public static void w(String message) {
        getLogger().w(message);
    }
}
