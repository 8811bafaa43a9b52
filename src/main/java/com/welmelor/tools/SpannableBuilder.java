package com.welmelor.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * SpannableStringBuilder whose append calls chain, with one span covering each appended piece.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public static SpannableBuilder create() {
        return new SpannableBuilder();
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends text and covers exactly the appended range with the span, e.g. an ImageSpan on " "
     * draws the image in place of that space.
     */
    public SpannableBuilder append(CharSequence text, Object what) {
        // Taken before appending, so the span starts at the new text.
        int start = length();
        super.append(text);
        // Later appends stay outside an exclusive span; empty text makes setSpan throw, since
        // exclusive spans cannot have zero length.
        setSpan(what, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
