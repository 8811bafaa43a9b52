/*
 * Makes a LinearLayout's direct children act as one single-choice row. After inflation the first
 * child is selected and the others are cleared. A click selects the clicked child, clears its
 * siblings and reports the new index to an OnSelectListener. Children come from XML, set up in
 * onFinishInflate, or from setContentView, which replaces them. select changes the state from code
 * without notifying the listener.
 */
package com.pelnevik.pelnevik.feature.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PeriodLayout extends LinearLayout {

    private OnSelectListener selectListener;

    public PeriodLayout(Context context) {
        super(context);
    }

    public PeriodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Drops the current children and inflates layoutId into this layout. initView then resets the
     * selection to the first child and attaches click handling again.
     */
    public void setContentView(int layoutId) {
        removeAllViews();
        inflate(getContext(), layoutId, this);
        initView();
    }

    /**
     * Gives every current child the shared click listener. Children added later by other means get
     * no listener and are not selected.
     */
    private void initView() {
        if(getChildCount() == 0){
            return;
        }
        getChildAt(0).setSelected(true);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                child.setSelected(false);
            }
            child.setOnClickListener(listener);
        }
    }

    /**
     * Clicking the child that is already selected keeps it selected and leaves index at -1, so the
     * listener fires only when the selection actually changes.
     */
    private OnClickListener listener = v -> {
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == v) {
                if(!child.isSelected()) {
                    child.setSelected(true);
                    index = i;
                }
            } else {
                child.setSelected(false);
            }
        }
        if (index >= 0 && selectListener != null) {
            selectListener.onSelected(index);
        }
    };

    public int getCount() {
        return getChildCount();
    }

    /**
     * An index outside 0..count-1 clears every child, and getSelected then returns -1.
     */
    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == index) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Returns -1 when nothing is selected. If several children are selected, it returns the last
     * one.
     */
    public int getSelected(){
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                index = i;
            }
        }
        return index;
    }

    public View getLastView(){
        if(getChildCount() == 0){
            return null;
        }
        return getChildAt(getChildCount() - 1);
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }
}
