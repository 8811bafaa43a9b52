package com.pelnevik.pelnevik.widget.header.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;

/**
 * Circle in the front colour that grows from the centre until it covers the view, played when a
 * refresh finishes.
 */
public class RippleView extends View {
    private int radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public RippleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setFrontColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void startReveal() {
        if (animator == null) {
            // The radius is the view's diagonal, so the circle covers every corner: 300 by 400
            // gives 500. It is computed once on the first call, so later size changes keep that
            // radius.
            int maxRadius = (int) Math.sqrt(Math.pow(getHeight(), 2) + Math.pow(getWidth(), 2));
            animator = ValueAnimator.ofInt(0, maxRadius);
            animator.setDuration(400);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    radius = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Each call replays from radius 0.
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius starts at 0, so nothing shows before the first reveal.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
