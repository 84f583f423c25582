/*
 * Stand-in for the AIHelp customer-service SDK's unread-count callback (net.aihelp.ui.listener).
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int count);
}
