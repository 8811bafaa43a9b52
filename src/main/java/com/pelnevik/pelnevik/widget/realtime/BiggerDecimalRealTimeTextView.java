/*
 * Shows prices through SpanUtil.getPriceSpan instead of plain text, while keeping the parent's up
 * and down colouring.
 */
package com.pelnevik.pelnevik.widget.realtime;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevik.pelnevik.utils.SpanUtil;

public class BiggerDecimalRealTimeTextView extends SimpleRealTimeTextView {

    public BiggerDecimalRealTimeTextView(Context context) {
        super(context);
    }

    public BiggerDecimalRealTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPriceText(String text) {
        // This must run before setText, because the comparison parses the old text still on
        // screen.
        refreshPriceStatus(text);
        this.setText(SpanUtil.getPriceSpan(text));
    }

}
