/*
 * Splits a packed int color into its red, green and blue bytes by masking and shifting, then
 * formats them as a lowercase "#rrggbb" string.
 */
package com.pelnevik.pelnevik.model.kchart.util;

public class ColorUtils {


    /**
     * For example, 0xFF3366CC gives "#3366cc", because the top alpha byte is never read.
     */
    public static String convertToARGB(int color) {
        // each channel is padded to two hex digits
        String redHex = String.format("%02x", red(color));
        String greenHex = String.format("%02x", green(color));
        String blueHex = String.format("%02x", blue(color));
        String result = "#" + redHex + greenHex + blueHex;
        return result;

    }

    public static int blue(int color) {
        return color & 0xff;
    }

    public static int green(int color) {
        return (color & 0xff00) >> 8;
    }

    public static int red(int color) {
        return (color & 0xff0000) >> 16;
    }

}
