package com.pelnevik.pelnevik.utils;

public class ButtonUtil {

    private static long lastClickTime;
    private static int lastButtonId = -1;

    //同一个按钮1秒内的重复点击
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // Only a repeat of the same id within 1000 ms counts; a click on another id starts over.
        boolean isFast = buttonId == lastButtonId && time - lastClickTime < 1000;
        lastClickTime = time;
        lastButtonId = buttonId;
        return isFast;
    }
}
