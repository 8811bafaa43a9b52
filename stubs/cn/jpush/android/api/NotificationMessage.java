// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * A notification delivered to {@link cn.jpush.android.service.JPushMessageReceiver}.
 */
public class NotificationMessage {

    /** The extras JSON sent with the notification. */
    public String notificationExtras;
}
