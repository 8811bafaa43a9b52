/*
 * Draws a row of dots whose spacing, height position, opacity and radius follow fraction, set from
 * outside, and the view's height. With fraction 0 the spacing is 0 and all dots overlap at the
 * center.
 */
package com.pelnevik.pelnevik.widget.header.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class RoundDotView extends View {

    private Paint mPath;
    private float mRadius;
    private float fraction;
    private int num=7;
    public RoundDotView(Context context) {
        super(context);
        mPath = new Paint();
        mPath.setAntiAlias(true);
        mPath.setColor(Color.WHITE);
        mRadius = DensityUtil.dp2px(7f);
        setDotColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int measuredWidth = resolveSize(minimumWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(minimumHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setDotColor(@ColorInt int color) {
        mPath.setColor(color);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // width/num is integer division. With width 700: fraction 0.5 gives 50; fraction 2 gives
        // 200 - 100*1/2 = 150, so growth slows past 1.
        float space = width / num * fraction - (fraction>1?(width/num)*(fraction-1)/fraction:0);
        float centralX = width / 2;
        // Below or at fraction 1 this is the full height; past 1 it moves upward. Dots are drawn
        // at half of it.
        float centralY = height - (fraction>1?(fraction-1)*height/2f/fraction:0);
        float mAlpha;
        for (int i = 0; i < num; i++) {
            // For num 7, m runs from -3 to 3 and is 0 for the middle dot.
            float m = i + 1 - ((float) (num + 1)) / 2;
            // Opacity is 255 at the middle and falls off toward the ends: at m = 3 it is about 36.
            mAlpha = (1f - Math.abs(m) / (float) num * 2) * 255;
            mAlpha = (float) (mAlpha * (1 - 1 / Math.pow(DensityUtil.px2dp(height) / 800.0 + 1, 15)));
            mPath.setAlpha((int) mAlpha);
            // The radius grows with the height, approaching mRadius for tall views.
            float r =  mRadius * (1 - 1 / (1 + DensityUtil.px2dp(height) / 10f));
            canvas.drawCircle(centralX - r / 2f + space * m, centralY / 2, r, mPath);

        }
    }

    public void setFraction(float f) {
        this.fraction = f;
    }
}
