package com.pelnevik.pelnevik.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Banner page indicator; the dots and their ViewPager link come from MyPageIndicatorView.
 */
public class PagerIndicator extends MyPageIndicatorView {

    /**
     * This class adds nothing to MyPageIndicatorView beyond these constructors.
     */
    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
