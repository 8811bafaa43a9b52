package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Standard video player for course lists, with the player's own layout and controls.
 */
public class CustomPlayer extends JzvdStd {

    /**
     * Adds nothing to JzvdStd; both constructors pass their arguments straight through.
     */
    public CustomPlayer(Context context) {
        super(context);
    }

    public CustomPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
