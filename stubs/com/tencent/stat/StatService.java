// Stand-in for Tencent MTA statistics (com.tencent.stat, not served by any registry): only the members this app calls.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Event statistics. Nothing is sent anywhere; events are written to the log.
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, eventId + " " + properties);
    }
}
