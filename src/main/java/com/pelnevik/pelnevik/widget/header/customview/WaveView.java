package com.pelnevik.pelnevik.widget.header.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Fills the area above the pulled header: a flat band headHeight tall whose lower edge bows down
 * by waveHeight, with the lowest point at waveOffsetX (the middle when it is -1).
 */
public class WaveView extends View {
    private int waveHeight;
    private int headHeight;
    private int waveOffsetX = -1;
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    public void setWaveColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public int getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
    }

    public void setHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }

    public void setWaveOffsetX(int offsetX) {
        this.waveOffsetX = offsetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        // A negative offset, including the default of -1, puts the lowest point in the middle.
        float controlX = waveOffsetX < 0 ? width / 2f : waveOffsetX;
        path.reset();
        // The path starts at the top-left corner and closes back along the top edge.
        path.lineTo(0, headHeight);
        // 二阶贝塞尔：曲线最低点为控制点的一半
        path.quadTo(controlX, headHeight + waveHeight * 2, width, headHeight);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
