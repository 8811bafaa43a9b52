/*
 * A horizontal tab strip that draws a colored pointer bar under the selected child. Each added
 * child becomes a tab: the first starts selected in the checked color, later ones start
 * unselected, and a click on any child moves selection to it through the animated path. onMeasure
 * splits the width into equal slots and derives the pointer's width and centering margin from
 * percent, and both move methods reuse these to place the pointer's left edge. Selection lives in
 * the children's selected flags rather than a field, and dispatchDraw paints the pointer at
 * pointerStart along the bottom edge.
 */
package com.pelnevik.pelnevik.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.SysUtil;

public class TabLayout extends LinearLayout {
    private Drawable pointerDrawable;
    private int pointerHeight;
    private int pointerWidth;
    /**
     * Fraction of one tab slot the pointer spans; 0.3 of a 300px slot gives a 90px bar.
     */
    private float percent = 0.3f;
    /**
     * Left x of the pointer in pixels, set by onMeasure and the move methods and stepped by the
     * animator on each frame.
     */
    private int pointerStart;
    /**
     * Gap from a slot's left edge to the pointer, which centers the bar in its slot.
     */
    private int pointerMargin;

    private int checkedColor;
    private int unCheckedColor;
    private ValueAnimator animator;

    /**
     * One listener is shared by every child; indexOfChild maps the clicked view back to its tab
     * index.
     */
    private OnClickListener listener = v -> moveIndicIndexAnim(indexOfChild(v));

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Resources resources = getResources();
        // The default bar height is 2dp, converted to pixels.
        pointerHeight = SysUtil.dpTopx(2.0f);

        int drawableColor = resources.getColor(R.color.main_color);

        checkedColor = resources.getColor(R.color.main_color);
        unCheckedColor = resources.getColor(R.color.text_gray);

        pointerDrawable = new ColorDrawable(drawableColor);
    }

    /**
     * The pointer width is recomputed on the measure pass that requestLayout schedules.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        requestLayout();
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        requestLayout();
    }

    public void setUnCheckedColor(int color) {
        unCheckedColor = color;
        requestLayout();
    }

    public void setDrawableColor(int color) {
        pointerDrawable = new ColorDrawable(color);
        requestLayout();
    }

    public void setPointerHeight(int height) {
        pointerHeight = height;
        requestLayout();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children are counted before super.addView runs, so only the first child added starts
        // selected.
        if (getChildCount() == 0) {
            setTextColor(child, checkedColor);
            child.setSelected(true);
        } else {
            setTextColor(child, unCheckedColor);
            child.setSelected(false);
        }

        child.setOnClickListener(listener);
        super.addView(child, index, params);
    }

    /**
     * Recurses into view groups so a tab built from nested layouts has every TextView inside
     * recolored; other views are left as they are.
     */
    private void setTextColor(View child, int color) {
        if (child instanceof TextView) {
            ((TextView) child).setTextColor(color);
        } else if (child instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child;
            for (int index = 0; index < parent.getChildCount(); index++) {
                setTextColor(parent.getChildAt(index), color);
            }
        }
    }

    private OnTabListener onTabListener;

    public void setOnTagListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 定位当前选中项
     */
    public int getCurrSelected() {
        // Returns the first selected child, or -1 when none is selected.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected())
                return i;
        }
        return -1;
    }

    public void moveIndicIndex(int index) {
        // Cancels any running slide first so its update listener cannot overwrite pointerStart
        // after the jump.
        clearAnimator();

        int currSelected = getCurrSelected();
        // Choosing the current tab again returns early, so the listener is not called.
        if (currSelected == index) {
            return;
        } else {
            if (currSelected >= 0) {
                View buttonParent = getChildAt(currSelected);
                buttonParent.setSelected(false);
                setTextColor(buttonParent, unCheckedColor);
            }
            View buttonParent = getChildAt(index);
            buttonParent.setSelected(true);
            setTextColor(buttonParent, checkedColor);
        }

        // Divides before multiplying, matching the truncated slot width from onMeasure: width 900,
        // 3 tabs, index 2 and margin 105 give 300*2+105 = 705.
        int start = getMeasuredWidth() / getChildCount() * index + pointerMargin;
        pointerStart = start;
        postInvalidate();

        if (onTabListener != null) {
            onTabListener.onTabSelected(index);
        }
    }

    public void moveIndicIndexAnim(int index) {
        clearAnimator();

        int currSelected = getCurrSelected();
        if (currSelected == index) {
            return;
        } else {
            if (currSelected >= 0) {
                View buttonParent = getChildAt(currSelected);
                buttonParent.setSelected(false);
                setTextColor(buttonParent, unCheckedColor);
            }
            View buttonParent = getChildAt(index);
            buttonParent.setSelected(true);
            setTextColor(buttonParent, checkedColor);
        }

        // Same slot math as moveIndicIndex; the slide starts from wherever the pointer is now,
        // which may be partway through a slide that clearAnimator just stopped.
        int end = getMeasuredWidth() / getChildCount() * index + pointerMargin;

        // Runs for 250 ms with deceleration and redraws on every frame.
        animator = ValueAnimator.ofInt(pointerStart, end);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            pointerStart = (int) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();

        // The listener fires as soon as the slide starts, not when it ends.
        if (onTabListener != null) {
            onTabListener.onTabSelected(index);
        }
    }

    private void clearAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        // With no children there is no slot to divide, so the pointer fields keep their previous
        // values.
        if (childCount == 0) {
            return;
        }

        int right = getMeasuredWidth() / childCount;
        // A 900px strip with 3 tabs and percent 0.3 gives 300px slots, a 90px pointer and a 105px
        // margin.
        pointerWidth = (int) (right * percent);
        pointerMargin = (right - pointerWidth) / 2;

        // Resets the pointer onto the selected slot, so each layout pass snaps it into place and
        // ends any visual offset.
        int currSelected = getCurrSelected() * right + pointerMargin;
        pointerStart = currSelected;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies over them, filling the bottom pointerHeight pixels.
        pointerDrawable.setBounds(pointerStart, getHeight() - pointerHeight
                , pointerStart + pointerWidth, getHeight());
        pointerDrawable.draw(canvas);
    }

    /**
     * Called by both move methods with the newly selected index.
     */
    public interface OnTabListener {
        void onTabSelected(int index);
    }
}
