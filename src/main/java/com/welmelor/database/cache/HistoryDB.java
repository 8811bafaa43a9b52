/*
 * Keeps app-wide history values in a store named history_state, opened once at class load through
 * a static SPUtils that every method shares. The order count and order tick are kept as strings,
 * with "" passed as the read fallback.
 */
package com.welmelor.database.cache;

import com.welmelor.AntApplication;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

public class HistoryDB {
    public static String APP_USED = "ant_app_used";
    private static SPUtils spUtil = new SPUtils(AntApplication.getAppContext(), "history_state");

    /**
     * Exposes the shared store so callers can read and write keys other than the two pairs defined
     * here.
     */
    public static SPUtils getHistory() {
        return spUtil;
    }


    public static void putOrderCount(String value) {
        spUtil.putString("order_count", value);
    }

    public static String getOrderCount() {
        return spUtil.getString("order_count", "");
    }

    public static void putOrderTick(String value) {
        spUtil.putString("order_tick", value);
    }

    public static String getOrderTick() {
        return spUtil.getString("order_tick", "");
    }

}
