package com.pelnevik.pelnevik.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class SpanUtil {

    //价格的最后两位放大显示
    public static SpannableString getPriceSpan(String price) {
        SpannableString span = new SpannableString(price);
        // Applies only to text with a dot and at least three characters. "12.30" shows "30" at 1.4
        // times size.
        if (price.contains(".") && price.length() > 2) {
            span.setSpan(new RelativeSizeSpan(1.4f), price.length() - 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
