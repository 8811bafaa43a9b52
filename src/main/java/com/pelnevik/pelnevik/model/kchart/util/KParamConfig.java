package com.pelnevik.pelnevik.model.kchart.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chart settings kept in SharedPreferences: the chosen main and assistant indicators and the
 * latest support (brance) and resistance values.
 */
public class KParamConfig {
    /**
     * File and key names below are the stored ones; renaming any of them loses saved settings.
     */
    private static final String NAME = "kchart_param_config";
    private static final String MAIN_INDEX = "main_index";
    private static final String ASSISTANT_INDEX = "assistant_index";
    private static final String BRANCE = "brance";
    private static final String RESISTANCE = "resistance";

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getMainIndex(Context context, String defValue) {
        return getPreferences(context).getString(MAIN_INDEX, defValue);
    }

    public static void setMainIndex(Context context, String index) {
        // apply writes to disk in the background; a read right after still sees the new value from
        // the in-memory copy.
        getPreferences(context).edit().putString(MAIN_INDEX, index).apply();
    }

    public static String getAssistantIndex(Context context, String defValue) {
        return getPreferences(context).getString(ASSISTANT_INDEX, defValue);
    }

    public static void setAssistantIndex(Context context, String index) {
        getPreferences(context).edit().putString(ASSISTANT_INDEX, index).apply();
    }

    /**
     * Returns 0 when no support value has been saved yet; getResistance does the same.
     */
    public static float getBrance(Context context) {
        return getPreferences(context).getFloat(BRANCE, 0);
    }

    public static void setBrance(Context context, float brance) {
        getPreferences(context).edit().putFloat(BRANCE, brance).apply();
    }

    public static float getResistance(Context context) {
        return getPreferences(context).getFloat(RESISTANCE, 0);
    }

    public static void setResistance(Context context, float resistance) {
        getPreferences(context).edit().putFloat(RESISTANCE, resistance).apply();
    }
}
