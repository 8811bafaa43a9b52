/*
 * Holds input filters for text fields and the phone number length. MyLengthFilter caps the text
 * length and tells a listener when input is refused because no room is left.
 */
package com.pelnevik.pelnevik.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @description : 对输入框的字符都做校验
 */
public class InputFilters {

    // 限制输入字符的长度不能超过规定长度
    public static class MyLengthFilter implements InputFilter {
        private int maxLength;
        private OverLengthListener overLengthListener;

        public MyLengthFilter(int maxLength, OverLengthListener overLengthListener) {
            this.maxLength = maxLength;
            this.overLengthListener = overLengthListener;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many new chars fit: maxLength minus the text that remains after the
            // replaced range dstart..dend is removed. With maxLength 11, 10 chars present, no
            // selection and "123" typed, keep is 1 and only "1" is inserted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                // No room left: the listener, which must be non-null, is told and the input is
                // dropped.
                overLengthListener.onOverLength();
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // If the cut would split a surrogate pair, the high half is dropped too; if that
                // leaves nothing, the input is dropped without telling the listener.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        public interface OverLengthListener {
            void onOverLength();
        }
    }

    // 手机号码的长度
    public static final int MOBILE_LENGTH = 11;

}
