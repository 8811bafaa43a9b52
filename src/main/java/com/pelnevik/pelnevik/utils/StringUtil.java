package com.pelnevik.pelnevik.utils;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as empty.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * The text between the first "<p" tag and the first "</p>", minus line breaks; for
     * "<p><a href=x>y</a></p>" this gives "<a href=x>y</a>". A missing tag gives "".
     */
    public static String firstParagraph(String html) {
        int pStart = html.indexOf("<p");
        int pEnd = html.indexOf("</p>");
        int contentStart = pStart >= 0 ? html.indexOf(">", pStart) + 1 : 0;
        return (pStart >= 0 && contentStart > 0 && contentStart <= pEnd) ? html.substring(contentStart, pEnd).replace("<br/>", "") : "";
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }

    //6~12位密码（字母+数字不含空格）
    public static boolean isLoginPassword(String str) {
        // Needs at least one digit and one ASCII letter, and only those, 6 to 12 characters long.
        return str != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,12}$", str);
    }

    //11位手机号
    public static boolean isPhone(String str) {
        // Exactly 11 ASCII digits, starting with 1.
        return str != null && Pattern.matches("^1\\d{10}$", str);
    }

    public static boolean hasDigit(String str) {
        // \d matches only ASCII digits here, since no Unicode flag is set.
        return str != null && Pattern.compile("\\d").matcher(str).find();
    }

    public static boolean isNumber(String str) {
        return str != null && Pattern.matches("^\\d+$", str);
    }

    //18位身份证号，校验最后一位
    public static boolean checkIdCard(String id) {
        if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, picks the expected last character from
        // codes. A lower-case x is accepted.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String codes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return codes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
