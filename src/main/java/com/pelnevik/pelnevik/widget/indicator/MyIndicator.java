/*
 * One page dot, drawn as a rounded bar or a circle in the selected or the unselected color.
 * initIndicator must run before the view is drawn, because it sets the sizes and builds both
 * paints. Selection changes the measured width as well as the color.
 */
package com.pelnevik.pelnevik.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class MyIndicator extends View {
    private boolean isSelected;
    private Paint mSelectedPaint, mUnSelectedPaint;
    private int selectColor;
    private int unselectColor;
    private int selectedWidth;
    private int defalutWidth, defalutHeight;
    public static final int RECTANGLE_STYLE = 0;
    public static final int CIRCLE_STYLE = 1;
    private int style = RECTANGLE_STYLE;


    public MyIndicator(Context context) {
        super(context);
    }

    public void initIndicator(float width, float selectWidth, float height, int selectColor,int unselectColor,int style) {
        defalutHeight = (int) height;
        defalutWidth = (int) width;
        // A selectWidth of 0 makes the selected bar as wide as the unselected one.
        selectedWidth = selectWidth==0?defalutWidth:(int) selectWidth;
        this.unselectColor = unselectColor;
        this.selectColor = selectColor;
        this.style = style;
        init();
    }

    private void init() {
        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(selectColor);
        mSelectedPaint.setStrokeWidth(5);
        mUnSelectedPaint = new Paint();
        mUnSelectedPaint.setAntiAlias(true);
        mUnSelectedPaint.setColor(unselectColor);
        mUnSelectedPaint.setStrokeWidth(5);
    }

    public void setUnSelected() {
        isSelected = false;
        // Measured width depends on isSelected, so a relayout is requested as well as a redraw.
        requestLayout();
        postInvalidate();
    }

    public void setSelected(
    ) {
        isSelected = true;
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the fallback size when neither branch below applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // The shape is drawn at the left, and the rest of the measured width acts as the gap. With
        // width 10 and selectWidth 20, a selected dot is measured 30 wide with a 20 bar, and an
        // unselected one 20 wide with a 10 bar.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            if (isSelected) {
                setMeasuredDimension(defalutWidth + selectedWidth, defalutHeight);
            } else {
                setMeasuredDimension(defalutWidth * 2, defalutHeight);
            }

        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // Only the width is AT_MOST: the width is twice the default whatever the selection.
            setMeasuredDimension(defalutWidth * 2, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defalutHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected) {
            if (style == RECTANGLE_STYLE) {
                RectF rectF = new RectF(0, 0, selectedWidth, defalutHeight);
                // A corner radius equal to the height rounds both ends of the bar fully.
                canvas.drawRoundRect(rectF, defalutHeight, defalutHeight, mSelectedPaint);
            } else {
                // Circle style ignores selectedWidth; the radius is half the height, and only the
                // color shows the selection.
                canvas.drawCircle(defalutWidth / 2, defalutHeight / 2, defalutHeight / 2, mSelectedPaint);
            }

        } else {
            if (style == RECTANGLE_STYLE) {
                RectF rectF = new RectF(0, 0, defalutWidth, defalutHeight);
                canvas.drawRoundRect(rectF, defalutHeight, defalutHeight, mUnSelectedPaint);
            } else {
                canvas.drawCircle(defalutWidth / 2, defalutHeight / 2, defalutHeight / 2, mUnSelectedPaint);
            }

        }
    }
}
