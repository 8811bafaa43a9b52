// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Push entry point. Nothing connects anywhere: init gives this install a registration id of its
 * own (kept in shared preferences), and the settings are only recorded.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;
    private static int sLatestNotificationNumber;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (sDebugMode) {
            Log.d(TAG, "init, registration id " + getRegistrationID(context));
        }
    }

    /**
     * Only recorded here, so nothing limits the notifications shown; JPush keeps just the latest
     * maxNum on screen.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        sLatestNotificationNumber = maxNum;
    }

    /**
     * The id given by init; empty before init.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (sDebugMode) {
            Log.d(TAG, "notification opened: " + msgId + " from " + whichPushSDK);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
