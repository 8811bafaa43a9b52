/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically beyond the system touch slop. Each ACTION_DOWN records the raw Y, and later move
 * events in that gesture measure their distance from it. Every scroll-position change is forwarded
 * to an optional listener after the view's own handling.
 */
package com.pelnevik.pelnevik.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {

    private OnScrollListener scrollViewListener = null;

    /**
     * The slop is in pixels, already scaled for screen density.
     */
    private int slop;//手指滑动被识别为滚动的最小距离

    /**
     * Raw screen Y of the last ACTION_DOWN, truncated to int, read by the move events that follow
     * it.
     */
    private int touch;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getRawY();
                // Only vertical distance counts. With a slop of 16 and a down at 400, a move to
                // 410 (10) falls through to super, while a move to 420 (20) intercepts.
                boolean move = Math.abs(currentY - touch) > slop;
                if (move) {
                    // Returning true sends the rest of the gesture to this view's onTouchEvent,
                    // and the child that had it receives a cancel instead of further moves.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.slop = configuration.getScaledTouchSlop();
    }

    /**
     * 滚动监听
     */
    public interface OnScrollListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(OnScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the listener sees the new x and y together with the previous values
        // only after the view's own scroll handling is done.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
