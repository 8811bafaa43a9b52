package com.welmelor.app;

import com.tencent.stat.StatService;
import com.welmelor.AntApplication;

import java.util.Properties;

/**
 * 钱包埋点统计
 */
public class AntTrackHelper {
    /**
     * Created eagerly when the class loads; all callers share this one instance.
     */
    private static AntTrackHelper helper = new AntTrackHelper();

    public static AntTrackHelper get() {
        return helper;
    }

    private AntTrackHelper() {
    }

    /**
     * Reports a custom event with its key-value properties; null properties send the event alone.
     */
    public void trackEvent(String event, Properties prop) {
        // Uses the application context, so reporting never holds on to a screen.
        StatService.trackCustomKVEvent(AntApplication.getAppContext(), event, prop);
    }
}
