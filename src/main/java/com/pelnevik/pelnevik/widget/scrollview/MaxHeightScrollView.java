/*
 * A ScrollView that can cap its own height. The cap comes from the scrollMaxHeight XML attribute
 * or from setMaxHeight, and onMeasure turns any positive cap into an AT_MOST height limit before
 * normal measuring.
 */
package com.pelnevik.pelnevik.widget.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.pelnevik.pelnevik.R;

public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight;


    /**
     * This constructor skips attribute reading, so the cap stays 0 (no limit) until setMaxHeight
     * is called.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // When the attribute is absent the current mMaxHeight (0) is kept.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        // The layout values match_parent and wrap_content come back negative, so they also leave
        // the view uncapped.
        mMaxHeight = array.getLayoutDimension(R.styleable.MyScrollView_scrollMaxHeight, mMaxHeight);
        array.recycle();
    }

    /**
     * The value is in pixels and is read on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, not combined. With a 300px cap, 500px of content
        // gives a 300px view that scrolls, while 200px of content gives 200px. A cap of 0 or less
        // keeps the parent's spec unchanged.
        if (mMaxHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
