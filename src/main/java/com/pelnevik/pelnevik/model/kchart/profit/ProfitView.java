/*
 * Plots one or more rate series as polylines over a horizontal grid, with value labels down the
 * right side. Each onDraw runs three steps in order: initMaxMin finds the value range and the
 * horizontal step, drawLatitudeLine draws the grid and sizes the label column, and drawLine draws
 * each series with a colored tag showing its last rate. getYbyPrice depends on the startValue and
 * stopValue fields that initMaxMin sets. The setters store new data or a new digit setting and
 * then request a redraw.
 */
package com.pelnevik.pelnevik.model.kchart.profit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.model.kchart.entity.ProfitObj;
import com.pelnevik.pelnevik.model.kchart.util.KNumberUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfitView extends View {

    float topH = 0;
    float bottomH = 0;
    float rightW = 0;

    /**
     * Cleared and refilled on every grid draw, with one label per grid line from bottom to top.
     */
    protected List<String> axisYTitles = new ArrayList<String>();

    /**
     * Counts both range edges, so the range is split into this number minus one bands.
     */
    int latitudeLineNumber = 8;

    protected int LINE_COLOR =  Color.parseColor("#e8e8e8");
    protected int strokeWidth = 1;

    protected boolean disPlayXtitle = false;
    protected float textsize = 10;


    int rightLeng = 50;
    int itemwidth = 0;
    /**
     * The horizontal step is the usable width, meaning the view width less rightLeng dp, divided
     * by this count.
     */
    int itemNumber = 130;
    /**
     * This digit setting is passed to KNumberUtil.beautifulDouble for every label.
     */
    public int point = 3;

    protected List<KLineObj<ProfitObj>> lineData;

    public List<KLineObj<ProfitObj>> getLineData() {
        return lineData;
    }

    public void setLineData(List<KLineObj<ProfitObj>> lineData) {
        this.lineData = lineData;
        // Using postInvalidate means this setter may be called from a non-UI thread.
        postInvalidate();
    }

    public ProfitView(Context context) {
        super(context);
        init();
    }

    public ProfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        textsize = DisplayUtil.dpTopx(textsize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        topH = DisplayUtil.dpTopx(8);
        bottomH = DisplayUtil.dpTopx(8);

        // The order of these calls matters, because both drawing steps read the range and step
        // that initMaxMin stores.
        initMaxMin();
        drawLatitudeLine(canvas);
        drawLine(canvas);

    }

    public void setDigit(int point) {
        this.point = point;
        invalidate();
    }

    float getDataHeightMian() {
        return this.getHeight() - bottomH - topH;
    }

    float getDataW() {
        return this.getWidth() - rightW;
    }

    /**
     * Maps values linearly so that stopValue lands at topH and startValue at the bottom margin.
     * For example, with a range of 1.85 to 5.15, a plot height of 330 and topH of 8, a value of 5
     * maps to 8 + 0.15 × 330 / 3.3 = 23.
     */
    public float getYbyPrice(double price) {
        return topH + (float) ((stopValue - price) * getDataHeightMian() / (stopValue - startValue));
    }


    void drawLine(Canvas canvas) {

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textsize);

        if (lineData != null && lineData.size() > 0) {
            for (KLineObj<ProfitObj> lineObj : lineData) {
                if (lineObj == null || lineObj.getLineData() == null) {
                    continue;
                }
                Path mpath = new Path();

                float lastY = 0;
                double rate = 0;
                for (int i = 0; i < lineObj.getLineData().size(); i++) {
                    // x advances from the left edge by the integer step, so point i is drawn at i
                    // × itemwidth.
                    float x = itemwidth * i;
                    float y = getYbyPrice(lineObj.getLineData().get(i).getRate());
                    lastY = y;
                    rate = lineObj.getLineData().get(i).getRate();
                    if (i == 0) {
                        mpath.moveTo(x, y);
                    } else {
                        mpath.lineTo(x, y);
                    }
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(lineObj.getLineColor());
                // After the last point, the line continues flat to the right edge at the last
                // value's height.
                mpath.lineTo(this.getWidth(), lastY);
                canvas.drawPath(mpath, mPaint);

                mPaint.setStyle(Paint.Style.FILL);
                int itempd = (int) (textsize / 2);
                String txt = KNumberUtil.beautifulDouble(rate, point);
                float txtwidth = mPaint.measureText(txt);
                RectF rf = new RectF();
                // The tag height comes from the text size: with textsize 30, itempd is 15 and
                // itempd / 2 truncates to 7, so the box spans from lastY - 22 to lastY + 22.
                rf.set(this.getWidth() - txtwidth - 10, lastY - itempd - itempd / 2, this.getWidth(), lastY + itempd + itempd / 2);
                // The tag is filled in the series color first, and the white text is then drawn
                // over it.
                canvas.drawRoundRect(rf, 1, 1, mPaint);

                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);

                canvas.drawText(txt, rf.centerX(), rf.bottom - itempd * 0.8f, mPaint);

            }
        }

    }

    protected double maxValue;
    protected double minValue;
    protected double startValue;//指标表格的最小值
    protected double stopValue;//指标表格的最大值

    /**
     * Scans every point of every non-null series. The first point seen sets both max and min, and
     * later zero rates never lower the min, so rates 2, 0, 5 give a max of 5 and a min of 2. With
     * no data, max and min keep their previous values.
     */
    void initMaxMin() {

        if (lineData != null && lineData.size() > 0) {

            int wi = 0;
            for (KLineObj<ProfitObj> lineObj : lineData) {
                if (lineObj == null || lineObj.getLineData() == null) {
                    continue;
                }
                for (int i = 0; i < lineObj.getLineData().size(); i++) {

                    if (wi == 0) {
                        maxValue = lineObj.getLineData().get(i).getRate();
                        minValue = lineObj.getLineData().get(i).getRate();
                    }
                    wi++;

                    if (maxValue < lineObj.getLineData().get(i).getRate()) {
                        maxValue = lineObj.getLineData().get(i).getRate();
                    }
                    if (minValue > lineObj.getLineData().get(i).getRate() && lineObj.getLineData().get(i).getRate() != 0) {
                        minValue = lineObj.getLineData().get(i).getRate();
                    }
                }
            }
        }

        // Widens the range by a twentieth on each side: a min of 2 and a max of 5 give a pad of
        // 0.15 and a range of 1.85 to 5.15.
        double pad = (maxValue - minValue) / 20;
        if (pad == 0) {
            // A flat range still needs a span so the grid and lines have a scale.
            pad = 1;
        }
        startValue = (minValue - pad); //防止最大值和最小值落在图表边框上
        stopValue = (maxValue + pad);


        // The step between points is an integer, so on a 1080 px view with a 150 px reserve it is
        // 930 / 130, truncated to 7.
        itemwidth = (getWidth() - DisplayUtil.dpTopx(rightLeng)) / itemNumber;

    }

    protected void drawLatitudeLine(Canvas canvas) {
        axisYTitles.clear();
        Paint linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(strokeWidth);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ff303030"));
        int tsize = (int) DisplayUtil.dpTopx(10);
        mPaint.setTextSize(tsize);
        int pd = (int) DisplayUtil.dpTopx(6);
        // The label column width is the width of the stopValue text plus 6 dp, and the grid lines
        // stop at the column's left edge.
        rightW = mPaint.measureText(KNumberUtil.beautifulDouble(stopValue, point)) + pd;


        float x1 = this.getWidth() - rightW;
        float x2 = this.getWidth() - rightW;
        // With the default of eight lines, the range splits into seven equal bands, running from
        // startValue at the bottom to stopValue at the top.
        double itemHeight = (stopValue - startValue) / (latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            double value = startValue + i * itemHeight;
            String txt = KNumberUtil.beautifulDouble(value, point);
            axisYTitles.add(txt);
            float y1 = getYbyPrice(value);
            float y2 = getYbyPrice(value);
            canvas.drawLine(0, y1, x1, y2, linePaint);
            canvas.drawText(txt, x2 + pd / 2, y2 + tsize / 2 - 2, mPaint);
        }

        // Off by default. When enabled, it draws the first and last dates of the first series
        // along the bottom edge, but only if that series has at least two points.
        if (disPlayXtitle) {
            if (lineData != null && lineData.size() != 0) {
                List<ProfitObj> lst = lineData.get(0).getLineData();
                if (lst != null && lst.size() > 1) {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawText(lst.get(0).getDateTime(), 10, this.getHeight(), mPaint);
                    String txt = lst.get(lst.size() - 1).getDateTime();
                    canvas.drawText(txt, this.getWidth() - mPaint.measureText(txt) - 10, this.getHeight(), mPaint);
                }
            }
        }

    }



}
