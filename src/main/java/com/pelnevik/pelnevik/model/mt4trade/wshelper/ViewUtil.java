/*
 * Static helpers for Android text views: numeric formatting and rounding, compound drawables,
 * reading trimmed text as numbers, step-up and step-down buttons for edit fields, visibility, and
 * a card-number watcher that groups digits in fours. The reading helpers treat blank or unparsable
 * text as zero, and the step methods build on them, so a field holding non-numeric text steps from
 * zero instead of failing. The step methods write with setTextKeepState, which keeps the cursor
 * where it was.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * view的相关操作
 */
public class ViewUtil {
    /**
     * Parses src with Double.parseDouble first, so a null or non-numeric string throws instead of
     * being formatted.
     */
    public static String formatStr(NumberFormat format, String src) {
        return format.format(Double.parseDouble(src));
    }

    public static String formatStr(NumberFormat format, double src) {
        return format.format(src);
    }

    public static double formatNum(NumberFormat format, String src) {
        return formatNum(format, Double.parseDouble(src));
    }

    /**
     * Rounds src by formatting it and parsing the text back, e.g. pattern "0.00" turns 3.14159
     * into "3.14" and then 3.14. The format must be a DecimalFormat or the cast throws; its
     * symbols are switched to US on the caller's own object so the decimal separator is a period
     * that Double.parseDouble accepts, and that change stays on the format afterwards.
     */
    public static double formatNum(NumberFormat format, double src) {
        ((DecimalFormat) format).setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(format.format(src));
    }

    /**
     * Removes the drawables on all four sides.
     */
    public static void clearDrawable(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Places the drawable on the left at its intrinsic size and clears the other three sides.
     */
    public static void leftDrawable(TextView tv, int resId) {
        Drawable drawable = tv.getResources().getDrawable(resId);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void rightDrawable(TextView tv, int resId) {
        Drawable drawable = tv.getResources().getDrawable(resId);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void rightDrawable(TextView tv, Drawable drawable) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(tv.getText().toString().trim());
    }

    public static boolean isNotEmpty(TextView tv) {
        return !TextUtils.isEmpty(tv.getText().toString().trim());
    }

    /**
     * Returns 0 both for blank text and for text that is not a whole number, such as "2.5" or
     * "abc", so callers cannot tell these apart from a real 0.
     */
    public static int getInt(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Like getInt, trims first and returns 0 for blank or unparsable text.
     */
    public static float getFloat(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 增加一个值，限制不超过最大
     *
     * @param v   view
     * @param inc 增加值
     * @param max 最大值
     */
    public static void plusValue(EditText v, double inc, double max) {
        // "0.##" keeps at most two decimals and drops trailing zeros, e.g. "1.5" plus 0.25 with
        // max 2 gives "1.75", while "1.9" plus 0.25 is capped to "2".
        DecimalFormat format = new DecimalFormat("0.##");
        // An empty field is set to the step itself, not to a sum.
        if (isEmpty(v)) {
            v.setTextKeepState(format.format(inc));
        } else {
            v.setTextKeepState(format.format(Math.min(ViewUtil.getDouble(v) + inc, max)));
        }
    }

    /**
     * 减少一个值，限制不超过最小值
     *
     * @param v   view
     * @param dec 减少的值
     * @param min 最小值
     */
    public static void minusValue(EditText v, double dec, double min) {
        // Mirrors plusValue: subtracts dec and floors at min, e.g. "1" minus 0.5 with min 0 gives
        // "0.5"; an empty field gets dec itself.
        DecimalFormat format = new DecimalFormat("0.##");
        if (isEmpty(v)) {
            v.setTextKeepState(format.format(dec));
        } else {
            v.setTextKeepState(format.format(Math.max(ViewUtil.getDouble(v) - dec, min)));
        }
    }

    /**
     * 增加一个值
     *
     * @param v      view
     * @param inc    增加值
     * @param defMax 默认值
     */
    public static void plusValue(EditText v, double inc, double defMax, NumberFormat format) {
        // Uses the caller's format and applies no cap; an empty field starts at defMax instead of
        // at inc.
        if (isEmpty(v)) {
            v.setTextKeepState(format.format(defMax));
        } else {
            v.setTextKeepState(format.format(ViewUtil.getDouble(v) + inc));
        }
    }

    /**
     * 减少一个值
     *
     * @param v      view
     * @param dec    减少的值
     * @param defMin 默认值
     */
    public static void minusValue(EditText v, double dec, double defMin, NumberFormat format) {
        // No floor is applied; an empty field starts at defMin.
        if (isEmpty(v)) {
            v.setTextKeepState(format.format(defMin));
        } else {
            v.setTextKeepState(format.format(ViewUtil.getDouble(v) - dec));
        }
    }

    /**
     * 增加一个值，限制不超过最大
     *
     * @param v      view
     * @param inc    增加值
     * @param defMax 默认值
     * @param max    最大值
     */
    public static void plusValue(EditText v, int inc, int defMax, int max) {
        // Integer variant: a blank field gets defMax, otherwise inc is added and capped at max,
        // e.g. "4" plus 1 with max 5 gives 5 and "5" stays 5; since getInt reads "2.5" as 0, such
        // text becomes inc.
        if (isEmpty(v)) {
            v.setTextKeepState(String.valueOf(defMax));
        } else {
            v.setTextKeepState(String.valueOf(Math.min(ViewUtil.getInt(v) + inc, max)));
        }
    }

    /**
     * 减少一个值，限制不超过最小值
     *
     * @param v      view
     * @param dec    减少的值
     * @param defMin 默认值
     * @param min    最小值
     */
    public static void minusValue(EditText v, int dec, int defMin, int min) {
        // Integer variant floored at min; a blank field gets defMin.
        if (isEmpty(v)) {
            v.setTextKeepState(String.valueOf(defMin));
        } else {
            v.setTextKeepState(String.valueOf(Math.max(ViewUtil.getInt(v) - dec, min)));
        }
    }

    /**
     * Uses GONE instead of INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void visible(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置输入银行卡号，空格处理
     */
    public static void setCardFilter(final EditText edit) {
        //限制最大长度
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19 + 5)});
        // After each edit that changes the length, the watcher rebuilds the whole text, stripping
        // every space and reinserting one before characters 5, 9, 13 and 17, so "12345678" becomes
        // "1234 5678"; the filter above caps the text at 24 characters including spaces.
        edit.addTextChangedListener(new TextWatcher() {
            //改变之前的字符
            private CharSequence beforeChar;
            /**
             * 改变之前输入框中的长度 beforeTextLength 改变之后输入框中的长度 onTextLength
             */
            int beforeTextLength = 0, onTextLength = 0;
            /**
             * 是否已经改变 isChanged true 改变 false 未改变
             */
            boolean isChanged = false;
            /**
             * 当前Edit中的光标位置
             */
            int location = 0;
            private char[] tempChar;
            // Holds the text reported by onTextChanged; beforeTextChanged empties it first, so it
            // carries only the latest text.
            private StringBuffer buffer = new StringBuffer();
            /**
             * 改变之前空格的个数 konggeNumberB 默认：0
             */
            int konggeNumberB = 0;
            char kongge = ' ';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Spaces counted before the edit; afterTextChanged compares this with the count
                // after regrouping to decide how far to move the cursor.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == kongge) {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length did not change, when the text is three
                // characters or fewer, or when the call comes from the watcher's own setText:
                // isChanged is still true then, so it is reset and the nested afterTextChanged
                // does nothing, which stops the recursion.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // The cursor is read before the text is rewritten, so it can be put back at
                    // the matching spot.
                    location = edit.getSelectionEnd();
                    int index = 0;
                    // The index only advances when nothing was deleted, so runs of consecutive
                    // spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == kongge) {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Positions are counted in the growing buffer, so each insertion shifts
                        // what follows and leaves four digits per group; a space is inserted only
                        // when a character follows it, so no trailing space appears.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, kongge);
                            konggeNumberC++;
                        }
                        index++;
                    }
                    // When regrouping adds spaces, e.g. typing a fifth digit after "1234" adds
                    // one, the cursor moves right by that many to stay after the typed digit; when
                    // spaces were removed it is only clamped to the text bounds below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher; the isChanged check in onTextChanged makes
                    // that nested pass do nothing.
                    edit.setText(str);
                    Selection.setSelection(edit.getText(), location);
                    isChanged = false;
                }
            }
        });
    }
}
