package com.welmelor.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class NumUtil {

    /**
     * At most two decimals, rounded half up, no trailing zeros: 1080.0 gives "1080", 12.5 gives
     * "12.5", 3.456 gives "3.46".
     */
    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        // A new format is made per call because DecimalFormat is not thread-safe.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Same as format(double) for numeric text; text that is not a number (e.g. "") is returned
     * unchanged.
     */
    public static String format(String value) {
        try {
            return format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * For prefilling an amount field: at most two decimals, cut off rather than rounded, so the
     * text never exceeds the value (99.999 gives "99.99").
     */
    public static String formatNumber(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        // DOWN cuts toward zero, so negatives also move toward zero, e.g. -1.239 gives "-1.23".
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }
}
