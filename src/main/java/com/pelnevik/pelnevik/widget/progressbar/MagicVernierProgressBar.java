/*
 * Draws a progress track with a label box that rides above the fill end and shows textContent. The
 * inner height is split in thirds. The label box fills the upper part, and the track sits in the
 * bottom third. The track is inset on both sides by half the measured text width plus cap radii,
 * so the label stays within the padded width. init reads the MagicProgressBar styleable and builds
 * paints for fill, background, text and label box; setters store values and invalidate only on
 * change. Percent is clamped and passed to a lazily made SmoothHandler, and onDraw places track,
 * knob, label and text from the fields.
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
import android.util.TypedValue;
import android.view.View;

import com.pelnevik.pelnevik.R;

import java.lang.ref.WeakReference;

public class MagicVernierProgressBar extends View implements ISmoothTarget {

    private int fillColor;
    private int backgroundColor;
    private int textColor;
    private String textContent;

    private float percent;

    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    /**
     * Fills the label box and its pointer triangle.
     */
    private Paint textRefPaint;

    private boolean isFlat;

    private final RectF rectF = new RectF();
    private final RectF rectF2 = new RectF();
    private final Path regionPath = new Path();

    private SmoothHandler smoothHandler;

    public MagicVernierProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public MagicVernierProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MagicVernierProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MagicVernierProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null)
            return;

        TypedArray typedArray = null;
        try {
            // Reads the MagicProgressBar attribute set.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
            percent = typedArray.getFloat(R.styleable.MagicProgressBar_mpb_percent, 0f);
            fillColor = typedArray.getColor(R.styleable.MagicProgressBar_mpb_fill_color, Color.TRANSPARENT);
            textColor = typedArray.getColor(R.styleable.MagicProgressBar_mpb_text_color, Color.TRANSPARENT);
            backgroundColor = typedArray.getColor(R.styleable.MagicProgressBar_mpb_background_color, Color.TRANSPARENT);
            isFlat = typedArray.getBoolean(R.styleable.MagicProgressBar_mpb_flat, false);
        } finally {
            if (typedArray != null)
                typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        // The text_color attribute read above is replaced here by the main_color resource, so the
        // text paint starts with that color.
        textColor =context.getResources().getColor(R.color.main_color);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true); //防止边缘的锯齿
        // COMPLEX_UNIT_PX returns the value unchanged, so the text size is the font_least
        // dimension in pixels, truncated to int.
        int fontsizes= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_least), getResources().getDisplayMetrics());
        textPaint.setTextSize(fontsizes);
        textRefPaint = new Paint();
        int textrefcolor =context.getResources().getColor(R.color.text_bg_color);
        textRefPaint.setColor(textrefcolor);
        textRefPaint.setAntiAlias(true);


        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    public void setFillColor(int fillColor) {
        if (this.fillColor == fillColor)
            return;

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setTextContent(String textContent) {
        // Compares references, so an equal but distinct string still triggers a redraw.
        if (this.textContent == textContent)
            return;
        this.textContent = textContent;
        invalidate();
    }

    public void setTextColor(int fillColor) {
        if (this.textColor == fillColor)
            return;
        this.textColor = fillColor;
        textPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor)
            return;
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    public void setPercent(float percent) {
        percent = Math.max(0.0f, Math.min(1.0f, percent));
        if (smoothHandler != null) {
            smoothHandler.commitPercent(percent);
        }

        if (this.percent == percent)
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
        if (smoothHandler == null)
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        return smoothHandler;
    }

    public void setFlat(boolean flat) {
        if (isFlat == flat)
            return;

        isFlat = flat;
        invalidate();
    }
    /**
     * Width of textContent from the last draw that had text; it is 0 until then and keeps its old
     * value while textContent is null.
     */
    float textWidth;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = this.percent;
        canvas.save();
        if(textContent!=null){
            textWidth= textPaint.measureText(textContent);
        }

        int paddingVertical = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // One third of the inner height, by integer division; capRadius is half of it.
        int paddingtextVertical = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom())/3;
        float paddingHorizontal = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float capRadius = paddingtextVertical / 2f;
        // Fill end in canvas x: percent scales the usable length L = (int)(width - textWidth -
        // 2*capRadius), then textWidth/2 + 2*capRadius is added. With width 300, height 60 and
        // textWidth 40, the third is 20, capRadius 10 and L 240. Percent 0.5 gives 120 + 20 + 20 =
        // 160, and percent 1 gives 280, the track's right end.
        float paddingHorizontalFinish = (int)(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()-textWidth-2*capRadius) * percent+textWidth/2+2*capRadius;


        // Track: from textWidth/2 + capRadius to L + textWidth/2 + 2*capRadius, from the bottom
        // third's top to capRadius above the bottom; in the example x 30..280, y 40..50.
        rectF.left = 0+textWidth/2+capRadius;
        rectF.top = paddingVertical-paddingtextVertical;
        rectF.right = (int)(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()-textWidth-2*capRadius)+textWidth/2+2*capRadius;
        rectF.bottom = paddingVertical-capRadius;

        // Label box centered on the knob center finish - capRadius, textWidth + 2*capRadius wide,
        // ending capRadius above the track top; in the example x 120..180, y 0..30.
        rectF2.left = Math.abs(paddingHorizontalFinish-capRadius)-(textWidth/2+capRadius);
        rectF2.top = 0;
        rectF2.right = Math.abs(paddingHorizontalFinish-capRadius)+textWidth/2+capRadius;
        rectF2.bottom = paddingVertical-paddingtextVertical-capRadius;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the text's vertical middle at the box's middle using the font metrics.
        float baseline = rectF2.top + (rectF2.bottom - rectF2.top - fontMetrics.bottom - fontMetrics.top) / 2;


        // region path.
        {
            // Built from rectF before the fill branches overwrite its edges, so the background
            // covers the whole track.
            regionPath.reset();
            ;
            {
                regionPath.addRoundRect(rectF, capRadius, capRadius, Path.Direction.CW);
            }
            regionPath.close();
        }

        // drawing background.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(rectF, capRadius, capRadius, backgroundPaint);
            canvas.drawPath(regionPath, backgroundPaint);
        }

        try {
            if (fillColor == Color.TRANSPARENT)
                return;

            // At percent 0 the fill end equals this offset, so nothing more is drawn, not even the
            // label or knob.
            if (!(paddingHorizontalFinish > textWidth/2+2*capRadius))
                return;

                else if (paddingHorizontalFinish == (int)(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()-textWidth-2*capRadius)) {
                    rectF.right = paddingHorizontalFinish;
                    rectF2.right = paddingHorizontalFinish+capRadius;
                    canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                    canvas.drawRoundRect(rectF2, capRadius, capRadius, textRefPaint);
                    canvas.drawCircle(paddingHorizontalFinish - capRadius, (rectF.top + rectF.bottom) / 2, capRadius, fillPaint);
                    if (textContent != null)
                        canvas.drawText(textContent, rectF2.centerX()-textWidth / 4-capRadius/2,baseline, textPaint);

                }else if (!isFlat) {
                rectF.right = paddingHorizontalFinish;
                canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                canvas.drawRoundRect(rectF2, capRadius, capRadius, textRefPaint);
                // Pointer under the label: a triangle capRadius wide and capRadius/2 tall,
                // pointing down from the label's center.
                Path path = new Path();
                path.moveTo(rectF2.centerX() - capRadius / 2, rectF2.bottom);
                path.lineTo(rectF2.centerX() + capRadius / 2, rectF2.bottom);
                path.lineTo(rectF2.centerX(), rectF2.bottom+capRadius / 2);
                path.close();
                canvas.drawPath(path,textRefPaint);
                // The knob is a circle of radius capRadius whose right edge touches the fill end.
                canvas.drawCircle(paddingHorizontalFinish - capRadius, (rectF.top + rectF.bottom) / 2, capRadius, fillPaint);
                canvas.drawRoundRect(rectF2, capRadius, capRadius, textRefPaint);
                if (textContent != null)
                    canvas.drawText(textContent, rectF2.centerX() - textWidth / 2, baseline, textPaint);

            } else {
                canvas.save();
                {
                    // Left cap: a 2*capRadius circle starting at the track's left edge, clipped at
                    // textWidth/2 + 2*capRadius to its left half.
                    rectF.right = paddingHorizontalFinish > textWidth/2+2*capRadius ? textWidth/2+2*capRadius : paddingHorizontalFinish;
                    canvas.clipRect(rectF);

                    rectF.right = textWidth/2+3*capRadius;
                    canvas.drawRoundRect(rectF, capRadius, capRadius, fillPaint);
                }
                canvas.restore();

                // In this style the label box starts at the knob center and keeps its previous
                // right edge, so the text is centered in that narrower box.
                rectF2.left = paddingHorizontalFinish-capRadius;
                canvas.drawRoundRect(rectF2, capRadius, capRadius, textRefPaint);
                if (textContent != null)
                    canvas.drawText(textContent, rectF2.centerX() - textWidth / 2, baseline, textPaint);

                if (paddingHorizontalFinish <= capRadius)
                    return;

                // Where the flat right cap begins: the track end minus capRadius.
                float cardWidth = (int)(paddingHorizontal-textWidth-2*capRadius)+textWidth/2+capRadius;
                // The body starts where the left cap's half circle ends and stops at cardWidth or
                // the fill end, whichever is smaller.
                rectF.left = textWidth/2+2*capRadius;
                rectF.right = paddingHorizontalFinish > cardWidth ? cardWidth : paddingHorizontalFinish;

                canvas.drawRect(rectF, fillPaint);
                if (paddingHorizontalFinish <= cardWidth)
                    return;

                // Right cap: the oval from cardWidth - capRadius to the track end is a 2*capRadius
                // circle; the -90 start with 180 sweep keeps its right half, clipped at the fill
                // end.
                rectF.left = cardWidth - capRadius;
                rectF.right = paddingHorizontalFinish;
                canvas.clipRect(rectF);
                rectF.right = (int)(paddingHorizontal-textWidth-2*capRadius)+textWidth/2+2*capRadius;


                canvas.drawArc(rectF, -90, 180, true, fillPaint);
            }

        } finally {
            canvas.restore();
        }
    }
}
