/*
 * A horizontal row with one MyIndicator child per page. Sizes, colors and style come from XML
 * attributes, and only the two-argument constructor reads them; the other constructors leave them
 * at 0. setCount rebuilds the children and selects the first; setPager keeps the selection in step
 * with a ViewPager.
 */
package com.pelnevik.pelnevik.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelnevik.pelnevik.R;

public class MyPageIndicatorView extends LinearLayout {
    private float indicatorWidth;
    private float indicatorHeight;
    private float indicatorSelectWidth;
    private int indicatorIsSelectColor;
    private int indicatorUnSelectColor;
    private int indicatorStyle;

    public MyPageIndicatorView(Context context) {
        super(context);
        init();
    }

    public MyPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Missing attributes default to 0; a style of 0 equals MyIndicator.RECTANGLE_STYLE. The
        // array is recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyPageIndicatorView);
        indicatorWidth = typedArray.getDimension(R.styleable.MyPageIndicatorView_indicatorWidth, 0);
        indicatorHeight = typedArray.getDimension(R.styleable.MyPageIndicatorView_indicatorHeight, 0);
        indicatorSelectWidth = typedArray.getDimension(R.styleable.MyPageIndicatorView_indicatorSelectWidth, 0);
        indicatorIsSelectColor = typedArray.getColor(R.styleable.MyPageIndicatorView_indicatorIsSelectColor, 0);
        indicatorUnSelectColor = typedArray.getColor(R.styleable.MyPageIndicatorView_indicatorUnSelectColor, 0);
        indicatorStyle = typedArray.getInt(R.styleable.MyPageIndicatorView_indicatorStyle, 0);
        typedArray.recycle();

    }

    public MyPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }


    /**
     * 设置个数
     *
     * @param count
     */
    public void setCount(int count) {
        // Clearing first means repeated calls replace the dots rather than append to them. A count
        // of 0 or less leaves the row empty.
        removeAllViews();
        for (int x = 0; x < count; x++) {
            MyIndicator indicator = new MyIndicator(getContext());
            indicator.initIndicator(indicatorWidth,indicatorSelectWidth,indicatorHeight ,indicatorIsSelectColor,indicatorUnSelectColor,indicatorStyle);
            addView(indicator);
        }
        if(count>0) {
            ((MyIndicator) getChildAt(0)).setSelected();
        }
    }

    /**
     * 设置选中项
     *
     * @param index
     */
    public void setSelected(int index) {
        // The casts need every child to be a MyIndicator. An index outside the range leaves every
        // dot unselected.
        for (int x = 0; x < getChildCount(); x++) {
            if (x == index) {
                ((MyIndicator) getChildAt(x)).setSelected();
            } else {
                ((MyIndicator) getChildAt(x)).setUnSelected();
            }
        }
    }

    /**
     * 关联viewpager
     *
     * @param pager
     */
    public void setPager(ViewPager pager) {
        // Each call adds another listener. Only page selection is handled, and the pager's current
        // item is not read here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MyPageIndicatorView.this.setSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
