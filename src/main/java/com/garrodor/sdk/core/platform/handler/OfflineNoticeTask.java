/*
 * Runnable that AasHandler posts to fire when the remaining play time runs out; it shows the
 * offline notice.
 */
package com.garrodor.sdk.core.platform.handler;

public class OfflineNoticeTask implements Runnable {
    public final AasHandler handler;

    public OfflineNoticeTask(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.showOfflineNotice();
    }
}
