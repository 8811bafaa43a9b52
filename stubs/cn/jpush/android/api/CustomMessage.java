// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

/**
 * A custom (in-app) message delivered to {@link cn.jpush.android.service.JPushMessageReceiver}.
 */
public class CustomMessage {

    public String message;
}
