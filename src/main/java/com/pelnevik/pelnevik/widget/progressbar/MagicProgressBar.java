/*
 * Draws a horizontal pill-shaped progress bar whose fill covers a fraction of the padded width.
 * init reads percent, colors and the flat flag from the MagicProgressBar styleable and builds one
 * paint per color. Each setter stores its value and calls invalidate only on change, so onDraw
 * repaints from the fields. Animated changes go to a SmoothHandler created on first use, and once
 * it exists, setPercent hands it every clamped value.
 */
package com.pelnevik.pelnevik.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.pelnevik.R;

import java.lang.ref.WeakReference;

public class MagicProgressBar extends View implements ISmoothTarget{

    private int fillColor;
    private int backgroundColor;

    /**
     * Fill fraction. setPercent clamps it to 0..1, while init stores the XML value as read.
     */
    private float percent;

    private Paint fillPaint;
    private Paint backgroundPaint;

    /**
     * False draws the fill as one rounded bar; true builds it from a clipped left cap, a square
     * body and a clipped right half circle.
     */
    private boolean isFlat;

    private final RectF rectF = new RectF();
    private final Path regionPath = new Path();

    private SmoothHandler smoothHandler;

    public MagicProgressBar(Context context)
    {
        super(context);
        init(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // Without a context it returns before reading attributes or creating the paints.
        if(context == null)
            return;

        TypedArray typedArray = null;
        try{
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
            percent = typedArray.getFloat(R.styleable.MagicProgressBar_mpb_percent, 0f);
            fillColor = typedArray.getColor(R.styleable.MagicProgressBar_mpb_fill_color, Color.TRANSPARENT);
            backgroundColor = typedArray.getColor(R.styleable.MagicProgressBar_mpb_background_color, Color.TRANSPARENT);
            isFlat = typedArray.getBoolean(R.styleable.MagicProgressBar_mpb_flat, false);
        }finally{
            if(typedArray != null)
                typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    public void setFillColor(int fillColor){
        if(this.fillColor == fillColor)
            return;

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor){
        if(this.backgroundColor == backgroundColor)
            return;
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public int getFillColor(){
        return fillColor;
    }

    public int getBackgroundColor(){
        return backgroundColor;
    }

    @Override
    public float getPercent(){
        return percent;
    }

    @Override
    public void setPercent(float percent){
        // Clamps to 0..1: 1.3 becomes 1.0 and -0.2 becomes 0.0.
        percent = Math.max(0.0f, Math.min(1.0f, percent));
        // The handler is told before the equality check, so it sees the value even when the bar
        // does not change.
        if(smoothHandler != null) {
            smoothHandler.commitPercent(percent);
        }

        if(this.percent == percent)
            return;

        this.percent = percent;
        invalidate();
    }

    @Override
    public void setSmoothPercent(float targetPercent) {
        getSmoothHandler().loopSmooth(targetPercent);
    }

    @Override
    public void setSmoothPercent(float targetPercent, long duration) {
        getSmoothHandler().loopSmooth(targetPercent, duration);
    }

    private SmoothHandler getSmoothHandler() {
        // Created lazily; the handler gets only a weak reference to this view.
        if(smoothHandler == null)
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        return smoothHandler;
    }

    public void setFlat(boolean flat){
        if(isFlat == flat)
            return;

        isFlat = flat;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float percent = this.percent;
        // Balanced by the restore in finally, which also runs on every early return and drops any
        // clip left by the fill branches.
        canvas.save();
        int paddingVertical = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float paddingHorizontal = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float paddingHorizontalFinish = paddingHorizontal * percent;
        // Half the inner height, so the ends are half circles; a 20 px tall bar gets a 10 px
        // radius.
        float capRadius = paddingVertical / 2f;

        // The track starts at the canvas origin and spans the padded width and height.
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = paddingHorizontal;
        rectF.bottom = paddingVertical;

        // region path.
        {
            regionPath.reset();;
            {
                regionPath.addRoundRect(rectF, capRadius, capRadius, Path.Direction.CW);
            }
            regionPath.close();
        }

        // drawing background.
        if(backgroundColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(rectF, capRadius, capRadius, backgroundPaint);
            canvas.drawPath(regionPath, backgroundPaint);
        }

        try {
            if(fillColor == Color.TRANSPARENT)
                return;

            // The negated comparison also stops on zero, negative or NaN fill widths.
            if(!(paddingHorizontalFinish > 0))
                return;

            else if(paddingHorizontalFinish == paddingHorizontal){
                rectF.right = paddingHorizontalFinish;
                canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
            }else if (!isFlat){
                float capD = capRadius*2;
                // While the fill is narrower than one cap diameter, a circle-wide rounded rect is
                // clipped to the fill width, so the left cap grows as a sliver instead of being
                // squashed.
                if(paddingHorizontalFinish <= capD){
                    rectF.right = paddingHorizontalFinish;
                    canvas.clipRect(rectF);

                    rectF.right = capD;
                    canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                }else{
                    rectF.right = paddingHorizontalFinish;
                    canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                }
            }else{
                canvas.save();
                {
                    // Left cap: a circle of diameter 2*capRadius clipped to at most its left half;
                    // save and restore keep this clip off the body.
                    rectF.right = paddingHorizontalFinish > capRadius ? capRadius : paddingHorizontalFinish;
                    canvas.clipRect(rectF);

                    rectF.right = 2 * capRadius;
                    canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                }
                canvas.restore();

                if(paddingHorizontalFinish <= capRadius)
                    return;

                // The body ends capRadius before the track end; width 200 and radius 10 give
                // cardWidth 190.
                float cardWidth = paddingHorizontal - capRadius;
                rectF.left = capRadius;
                rectF.right = paddingHorizontalFinish > cardWidth ? cardWidth : paddingHorizontalFinish;

                canvas.drawRect(rectF, fillPaint);
                if(paddingHorizontalFinish <= cardWidth)
                    return;

                // Right cap: the oval from cardWidth - capRadius to the track end is a 2*capRadius
                // circle, the -90 start with 180 sweep keeps its right half, and the clip cuts it
                // at the fill end, e.g. at x=195 of 200.
                rectF.left = cardWidth - capRadius;
                rectF.right = paddingHorizontalFinish;
                canvas.clipRect(rectF);
                rectF.right = paddingHorizontal;
                canvas.drawArc(rectF, -90, 180, true, fillPaint);
            }

        }finally {
            canvas.restore();
        }
    }
}
