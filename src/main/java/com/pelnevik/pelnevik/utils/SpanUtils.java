package com.pelnevik.pelnevik.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 拼接文字，样式作用于最近一次 append 的文字
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset where the latest append began. Each style covers from here to the end of the builder.
     */
    private int start;
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return setSpan(clickSpan);
    }

    //修改最近一次 append 的文字上样式的flag
    public SpanUtils setFlag(int flag) {
        // The new flag also applies to every style added afterwards.
        this.flag = flag;
        for (Object span : builder.getSpans(start, builder.length(), Object.class)) {
            // Setting a span that is already attached moves it instead of adding a copy, so only
            // its flag changes.
            setSpan(span);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy, so later appends change the result.
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        builder.setSpan(span, start, builder.length(), flag);
        return this;
    }
}
