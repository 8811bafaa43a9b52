package com.pelnevik.pelnevik.model.kchart.util;

import java.math.BigDecimal;

/**
 * Number formatting for chart labels.
 */
public class KNumberUtil {

    /**
     * Rounds half-up to scale decimals and keeps trailing zeros, so 1.2 with scale 3 gives "1.200".
     */
    public static String beautifulDouble(double value, int scale) {
        // Going through String.valueOf makes 2.675 round to 2.68, not by its binary value
        // 2.67499….
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
