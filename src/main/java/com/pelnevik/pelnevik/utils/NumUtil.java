package com.pelnevik.pelnevik.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额计算与格式化
 */
public class NumUtil {

    //保留两位小数，四舍五入
    public static String format(double value) {
        // Example: 12.3 gives "12.30". DecimalFormat follows the default locale, so the separator
        // may be a comma.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    //数字文本同上，非数字原样返回
    public static String format(String value) {
        try {
            // Surrounding whitespace is accepted. A null value throws NullPointerException, which
            // is not caught here.
            return format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    //带正负号的美元金额，如 +$12.30、-$5.00
    public static String transformSignDollar(double value) {
        // Zero carries no sign: 0 gives "$0.00".
        return (value > 0 ? "+$" : value < 0 ? "-$" : "$") + format(Math.abs(value));
    }

    //比例转百分比，如 0.0123 为 1.23%
    public static String formatPercent(double value) {
        return format(value * 100) + "%";
    }

    public static double div(double v1, double v2, int scale) {
        // valueOf uses the double's shortest decimal form, so div(1, 3, 2) gives 0.33. A zero v2
        // throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2) {
        // mul(0.1, 3) gives 0.3, not 0.30000000000000004.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
