package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * Row of five stars for an importance rating; the first star count are filled, the rest drawn
 * grey.
 */
public class RatingBarView extends View {
    private static final int STAR_COUNT = 5;
    /**
     * Values of zero or below fill no star; five or more fill all.
     */
    private int star;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private int starColor;
    private int emptyColor;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starColor = ContextCompat.getColor(context, R.color.main_color);
        emptyColor = ContextCompat.getColor(context, R.color.line);
    }

    public void setStar(int star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred star size is 12 dp with a gap of a third of that; at density 2 that is 24 px,
        // giving width 24*5 + 8*4 = 152.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size * STAR_COUNT + size / 3 * (STAR_COUNT - 1), widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size fits both the height and the width, which holds five stars plus four gaps
        // of a third, about 6.33 star sizes.
        float size = Math.min(getHeight(), getWidth() / (STAR_COUNT + (STAR_COUNT - 1) / 3f));
        float gap = size / 3;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < star ? starColor : emptyColor);
            // Stars are centred at i*(size+gap) + size/2, so the row starts at the left edge.
            drawStar(canvas, i * (size + gap) + size / 2, getHeight() / 2f, size / 2);
        }
    }

    /**
     * 五角星：外圈5个点与内圈5个点交替连线
     */
    private void drawStar(Canvas canvas, float cx, float cy, float radius) {
        // One path is reused for every star instead of allocating during drawing.
        path.reset();
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : inner;
            // Ten points 36° apart starting at -90°, so the first outer point is straight up; even
            // points are outer, odd ones inner.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
