/*
 * Draws a ring split into a buy arc and a sell arc, each sized from a percentage, with a text
 * label in the middle. The constructors read sizes, colors and text, and init then builds the ring
 * and text paints from those fields, so init must run after the attributes are read. onMeasure
 * takes the radius and drawing square from the measured width only. onDraw recolors one shared
 * stroke paint for each arc. The setters and notifyDataChanged only update fields and call
 * invalidate.
 */
package com.pelnevik.pelnevik.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.pelnevik.R;

public class PercentCircleProgress extends View {

    //圆环宽度
    private float circleWidth = 15;
    //圆环的颜色
    private int buyProgressColor = Color.RED;
    private int shellprogressColor = Color.GREEN;
    //文字的颜色
    private int progressTextColor = Color.BLACK;
    //买入进度
    private double buyProgress = 80;
    //圆环自定义画笔
    private Paint paint;
    private double shellProgress = 20;
    //半径
    private int circleRadius;
    private int width;
    //文字的字符大小
    private float textSize = 40;
    //自定义文字画笔
    private Paint textPaint;
    //自定义文字
    private String progressText = "伦敦金";

    /*
     * 在代码中new来创建使用
     * */
    public PercentCircleProgress(Context context) {
        super(context);
        init();
    }

    public PercentCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getString returns null when the text is not set, and onDraw then skips the text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentCircleProgress);
        //圆环的宽度
        circleWidth = typedArray.getDimension(R.styleable.PercentCircleProgress_pcp_circleWidth, 15);
        //设置圆环颜色
        buyProgressColor = typedArray.getColor(R.styleable.PercentCircleProgress_pcp_buyColor, getResources().getColor(R.color.buy_color));
        shellprogressColor = typedArray.getColor(R.styleable.PercentCircleProgress_pcp_sellColor, getResources().getColor(R.color.sell_color));
        //文字大小
        textSize = typedArray.getDimension(R.styleable.PercentCircleProgress_pcp_progressTextSize, 40);
        progressText = typedArray.getString(R.styleable.PercentCircleProgress_pcp_progressText);
        //文字的颜色
        progressTextColor = typedArray.getColor(R.styleable.PercentCircleProgress_pcp_progressTextColor, getResources().getColor(R.color.text_33));
        typedArray.recycle();
        init();
    }

    /**
     * Values are not clamped; each percent point is drawn as 3.6 degrees, so 100 is a full turn.
     */
    public void setBuyProgress(double buyProgress) {
        this.buyProgress = buyProgress;
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    public void setShellProgress(double shellProgress) {
        this.shellProgress = shellProgress;
        invalidate();
    }

    public void notifyDataChanged() {
        // Reloads only the two arc colors from resources; the text color keeps its value.
        buyProgressColor = getResources().getColor(R.color.buy_color);
        shellprogressColor = getResources().getColor(R.color.sell_color);
        invalidate();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(circleWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(buyProgressColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(progressTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is not used: the ring is laid out in a square whose side is the measured width.
        circleRadius = getMeasuredWidth() / 2;
        width = getMeasuredWidth();
    }

    /*
     * 弧形是围绕圆来画的
     *(float left, float top, float right, float bottom, float startAngle,
            float sweepAngle, boolean useCenter, @NonNull Paint paint)
     * left 圆的左顶点
     * top  圆的上顶点
     * right 圆的右顶点
     * bottom 圆的底顶点
     * startAngle  开始角度
     * sweepAngle  弧经过的角度
     * boolean useCenter 是否显示半径
     * Paint 画笔
     *
	 * */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //买
        paint.setColor(buyProgressColor);
        // Buy arc on an oval inset by circleWidth on each side: it starts buy*3.6 degrees
        // counterclockwise of -180, the left side, and stops 4 degrees short of it. Buy 80 starts
        // at -468, the same as -108, and sweeps 284 degrees to -184.
        canvas.drawArc(new RectF(circleWidth, circleWidth, width - circleWidth, width - circleWidth), -180 - (float) (buyProgress * 3.6), (float) (buyProgress * 3.6) - 4, false, paint);
        //卖
        paint.setColor(shellprogressColor);
        // Sell arc: it starts at -180 and runs clockwise; sell 20 sweeps 68 degrees to -112, so
        // with buy 80 both gaps in the ring are 4 degrees.
        canvas.drawArc(new RectF(circleWidth, circleWidth, width - circleWidth, width - circleWidth), -180, (float) (shellProgress * 3.6) - 4, false, paint);
        //字体居中
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float contenWidth = fontMetrics.descent - fontMetrics.ascent;
        int contentViewWidth = (int) contenWidth;
        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        float fontTotal = textFontMetrics.bottom - textFontMetrics.top;
        // The baseline sits half the ring paint's ascent-to-descent height below the center.
        int baseY = (contentViewWidth / 2) + (circleRadius);
        if (!TextUtils.isEmpty(progressText)) {
            // x is the center because textPaint is center-aligned.
            canvas.drawText(progressText, circleRadius, baseY, textPaint);
        }
    }


}
