package com.pelnevik.pelnevik.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and starts a new row when the next item does not fit, like a row
 * of tags. Items keep their measured size; the content scrolls vertically when taller than the
 * list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int verticalScrollOffset = 0;
    private int totalHeight = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass lays out all items from scratch, so all attached views are scrapped first and
        // repositioned with the kept scroll offset.
        detachAndScrapAttachedViews(recycler);
        // With no items the offset and height go back to zero, so a later scroll has no range to
        // move in.
        if (getItemCount() == 0) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Sizes include item decorations and margins, so the fit test and the row height cover
            // the whole space an item takes.
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // 放不下则换行
            if (left + width > right && left > getPaddingLeft()) {
                // A wrap happens only when the row already holds an item, so an item wider than
                // the row sits alone on its own row instead of leaving an empty one.
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // top is in content coordinates; subtracting the offset gives the screen position,
            // e.g. a row at 200 with offset 120 is placed at 80.
            layoutDecoratedWithMargins(view, left, top - verticalScrollOffset, left + width, top + height - verticalScrollOffset);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = top + lineHeight + getPaddingBottom();
        // After items shrink or are removed, the offset is pulled back so the view never stays
        // scrolled past the new end.
        verticalScrollOffset = Math.min(verticalScrollOffset, Math.max(0, totalHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = dy;
        // The offset stays within 0 to max(0, totalHeight - height); e.g. offset 50 with dy -80
        // moves only -50, and that smaller amount is returned so RecyclerView sees the edge.
        if (verticalScrollOffset + dy < 0) {
            scrolled = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > Math.max(0, totalHeight - getHeight())) {
            scrolled = Math.max(0, totalHeight - getHeight()) - verticalScrollOffset;
        }
        verticalScrollOffset += scrolled;
        // Every item stays attached while scrolling, so shifting the children is all a scroll
        // needs.
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
