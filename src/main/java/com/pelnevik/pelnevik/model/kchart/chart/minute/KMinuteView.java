package com.pelnevik.pelnevik.model.kchart.chart.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineTouchView;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KUtil;

import java.util.List;

/**
 * 分时图
 * <p>
 * Draws every candle's close as one price line with a shaded area under it, the running average
 * price, and the previous close as a dashed line. The price range is centred on the previous
 * close, so equal rises and falls sit at equal distances from it. The cross line works as on the
 * K-line chart.
 */
public class KMinuteView extends KLineTouchView implements KCrossLineView.IDrawCrossLine {
    /**
     * 昨收
     */
    private double zuoClosed;
    private int lineColor;
    private int avgLineColor = Color.parseColor("#ffcc66");

    public KMinuteView(Context context) {
        this(context, null);
    }

    public KMinuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No sub chart: the main chart reaches the bottom axis.
        mainF = 1f;
        lineColor = ContextCompat.getColor(context, R.color.main_color);
    }

    @Override
    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    @Override
    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        // crossLineView must not be null; the view registers itself as its drawer.
        crossLineView.setiDrawCrossLine(this);
    }

    public void setZuoClosed(double zuoClosed) {
        this.zuoClosed = zuoClosed;
        postInvalidate();
    }

    public void setkCandleObjList(List<KCandleObj> mainList) {
        // Stored as given, so later changes to the list show at the next draw.
        this.mainList = mainList;
        this.postInvalidate();
    }

    /**
     * All candles share the width; the range is the largest distance from the previous close
     * on either side (plain high and low when no previous close is known).
     */
    @Override
    protected void initWidth() {
        // The parent sets the axis width and needs a non-empty list; the window and price range
        // below replace what it set.
        super.initWidth();
        drawIndexStart = 0;
        drawIndexEnd = mainList.size();
        // Every candle gets a slot, so the whole list fits the width.
        candleWidth = (getWidth() - axisXleftWidth - axisXrightWidth) / Math.max(1, mainList.size());
        double max = mainList.get(0).getHigh();
        double min = mainList.get(0).getLow();
        for (KCandleObj obj : mainList) {
            max = Math.max(max, obj.getHigh());
            min = Math.min(min, obj.getLow());
        }
        maxHigh = max;
        minLow = min;
        if (zuoClosed > 0) {
            // Symmetric around the previous close; e.g. close 10, max 10.5 and min 9.8 give diff
            // 0.5 and a range of 9.5 to 10.5.
            double diff = Math.max(Math.abs(max - zuoClosed), Math.abs(zuoClosed - min));
            stopYdouble = zuoClosed + diff;
            startYdouble = zuoClosed - diff;
        } else {
            stopYdouble = max;
            startYdouble = min;
        }
    }

    @Override
    public boolean isToucInLeftChart() {
        // Left or right is decided by the candle index, not by pixels.
        return getTouchIndex() < mainList.size() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (KUtil.isEmpty(mainList)) {
            return;
        }
        // Recomputed on every draw, so new data and a new previous close take effect.
        initWidth();
        drawLandLine(canvas);
        drawLandLabel(canvas);
        drawPortLineLabel(canvas);
        drawZuoClosed(canvas);
        drawPriceLine(canvas);
        drawAvgLine(canvas);
        // Redraws the cross layer so the cross matches the redrawn chart.
        if (showCross && crossLineView != null) {
            crossLineView.postInvalidate();
        }
    }

    private float getCenterX(int index) {
        return axisXleftWidth + index * candleWidth + candleWidth / 2;
    }

    /**
     * 绘制昨收虚线
     */
    private void drawZuoClosed(Canvas canvas) {
        if (zuoClosed <= 0) {
            return;
        }
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        paint.setStrokeWidth(1);
        // Dashes are 10 px drawn and 6 px blank.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
        Path path = new Path();
        float y = getYbyPrice(zuoClosed);
        path.moveTo(axisXleftWidth, y);
        path.lineTo(getWidth() - axisXrightWidth, y);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制价格线及其下方的渐变区域
     */
    private void drawPriceLine(Canvas canvas) {
        Path linePath = new Path();
        for (int i = 0; i < mainList.size(); i++) {
            float x = getCenterX(i);
            float y = getYbyPrice(mainList.get(i).getClose());
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }
        }
        float bottom = getHeight() - axisYbottomHeight;
        Path areaPath = new Path(linePath);
        // Closes the area down to the bottom axis under the first and last points.
        areaPath.lineTo(getCenterX(mainList.size() - 1), bottom);
        areaPath.lineTo(getCenterX(0), bottom);
        areaPath.close();
        Paint areaPaint = getPaint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setShader(new LinearGradient(0, axisYtopHeight, 0, bottom,
                (lineColor & 0x00ffffff) | 0x55000000, lineColor & 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawPath(areaPath, areaPaint);

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(normalLineStrokeWidth);
        canvas.drawPath(linePath, paint);
    }

    /**
     * 绘制均价线：到每一根为止的收盘价平均值
     */
    private void drawAvgLine(Canvas canvas) {
        Path path = new Path();
        double sum = 0;
        for (int i = 0; i < mainList.size(); i++) {
            sum += mainList.get(i).getClose();
            float x = getCenterX(i);
            // Mean of the closes up to i; e.g. closes 10 and 12 give 11 at the second point.
            float y = getYbyPrice(sum / (i + 1));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(avgLineColor);
        paint.setStrokeWidth(normalLineStrokeWidth);
        canvas.drawPath(path, paint);
    }
}
