/*
 * Holds the app-wide up and down price colours, loaded from colour resources and read by
 * SimpleRealTimeTextView when it marks a rise or fall.
 */
package com.pelnevik.pelnevik.widget.realtime;

import android.content.Context;

import com.pelnevik.pelnevik.R;

public class RealTimeConfig {

    private static final int GREEN_UP_RED_DOWN = 1;
    private static final int GREEN_DOWN_RED_UP = 0;
    /**
     * This is public and mutable, and only initColor reads it, so set it before calling initColor.
     */
    public static int REAL_TIME_COLORTYPE = GREEN_DOWN_RED_UP;
    //涨时的背景色
    public static int UP_COLOR_BG;
    //跌时的背景色
    public static int DOWN_COLOR_BG;
    //涨时字体色
    public static int UP_COLOR;
    //跌时字体色
    public static int DOWN_COLOR;

    /**
     * Call this before any view shows a change; until then the four int fields stay 0.
     */
    public static void initColor(Context context) {
        // Any value other than 0 or 1 leaves all four colours untouched.
        if (REAL_TIME_COLORTYPE == GREEN_DOWN_RED_UP) {//绿跌红涨
            UP_COLOR = context.getResources().getColor(R.color.price_up);
            UP_COLOR_BG = context.getResources().getColor(R.color.price_up_bg);
            DOWN_COLOR = context.getResources().getColor(R.color.price_down);
            DOWN_COLOR_BG = context.getResources().getColor(R.color.price_down_bg);
        } else if (REAL_TIME_COLORTYPE == GREEN_UP_RED_DOWN) {//绿涨红跌
            UP_COLOR = context.getResources().getColor(R.color.price_up);
            UP_COLOR_BG = context.getResources().getColor(R.color.price_up_bg);
            DOWN_COLOR = context.getResources().getColor(R.color.price_down);
            DOWN_COLOR_BG = context.getResources().getColor(R.color.price_down_bg);
        }
    }
}
