/*
 * A clickable text span that draws its text in a fixed color, with or without underline. onClick
 * is empty, so a click does nothing unless a subclass overrides it.
 */
package com.pelnevik.pelnevik.widget.textview.spanable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议详情 ClickableSpan 实现类
 *
 */
public class ClickableSpanProtocol extends ClickableSpan {

    private boolean hasUnderLine;
    private int color;

    /**
     * @param hasUnderLine true 有下划线
     */
    public ClickableSpanProtocol(boolean hasUnderLine, int color) {
        super();
        this.hasUnderLine = hasUnderLine;
        this.color = color;
    }

    /**
     * Runs whenever the span is drawn. It replaces the paint color and the underline flag, so link
     * colors from the theme are not used.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(hasUnderLine);
    }

    @Override
    public void onClick(View widget) {

    }
}
