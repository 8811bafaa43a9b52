package com.pelnevik.pelnevik.model.kchart.chart.candle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.model.kchart.listener.OnKCrossLineMoveListener;
import com.pelnevik.pelnevik.model.kchart.listener.OnKlineTouchViewSingleTapUpListener;
import com.pelnevik.pelnevik.model.kchart.util.KNumberUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;

import java.util.List;

/**
 * 可触摸的K线视图基类
 * <p>
 * Holds the candles and indicator lines, the visible window (drawIndexStart to drawIndexEnd), the
 * price-to-pixel mapping of the main chart (top mainF of the height) and of the sub chart below
 * it, the grid and axis labels, and the touch handling: drag to pan, pinch to zoom, long press for
 * the cross line drawn on the KCrossLineView layer, single tap reported to the listener.
 */
public abstract class KLineTouchView extends View {

    /*----数据----*/
    protected List<KCandleObj> mainList;
    protected List<KCandleObj> subList;
    protected List<KLineObj<KCandleObj>> mainLineData;
    protected List<KLineObj<KCandleObj>> subLineData;
    /**
     * 主图指标类型 (KIndex)
     */
    protected int mainNormal = 3;
    /**
     * 副图指标类型 (KIndex)，112为成交量
     */
    protected int subNormal = 108;

    /**
     * Layer that shows the cross line; when null, only the listener hears about cross moves.
     */
    protected KCrossLineView crossLineView;
    /**
     * 是否正在显示十字线
     */
    public boolean showCross = false;
    protected boolean isMaxMinShowInScreen = true;
    protected boolean touchEnable = false;
    protected boolean showTips = true;
    protected boolean axisTitlein = true;

    /*----可见窗口----*/
    protected int drawIndexStart = 0;
    protected int drawIndexEnd = 0;
    /**
     * 一屏显示的K线根数
     */
    protected int drawCount = 60;
    /**
     * List size seen by the previous initWidth, used to tell whether the window was showing the
     * newest candle.
     */
    private int lastSize = 0;
    /**
     * Pixel width of one candle slot, set by initWidth.
     */
    protected float candleWidth;

    /*----坐标区域----*/
    protected float axisXleftWidth = 0;
    protected float axisXrightWidth;
    protected float axisYbottomHeight;
    protected float axisYtopHeight;
    /**
     * 副图顶部留给指标按钮行的高度
     */
    protected float subTopHeight;
    /**
     * Share of the view height given to the main chart; at 1 there is no sub chart and the bottom
     * axis sits under the main chart.
     */
    protected float mainF = 0.7f;

    /*----价格范围----*/
    protected double startYdouble;
    protected double stopYdouble;
    protected double maxHigh;
    protected double minLow;
    protected double subStartY;
    protected double subStopY;
    protected int numberScal = 2;

    /*----样式----*/
    protected int candlePostColor;
    protected int candleNegaColor;
    protected int latitudeColor;
    protected int longitudeColor;
    protected int axisTextColor;
    protected int valueTextFillColor = Color.parseColor("#666666");
    protected int valueTextColor = Color.WHITE;
    protected float valueTextSize;
    protected float longitudeFontSize;
    protected float normalLineStrokeWidth = 1;
    protected float candleStrokeWidth = 2;
    protected float borderStrokeWidth = 1;
    /**
     * 横竖网格分割数
     */
    protected int latitudeNum = 4;
    protected int longitudeNum = 4;

    /*----触摸----*/
    protected float crossX;
    protected float crossY;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Scroll distance in pixels not yet turned into a whole candle.
     */
    private float scrollRemain;
    protected OnKCrossLineMoveListener onKCrossLineMoveListener;
    protected OnKlineTouchViewSingleTapUpListener singleTapUpListener;
    /**
     * 主图指标标题，drawTips 使用
     */
    protected String tipsText = "";

    public KLineTouchView(Context context) {
        this(context, null);
    }

    public KLineTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        candlePostColor = ContextCompat.getColor(context, R.color.price_up);
        candleNegaColor = ContextCompat.getColor(context, R.color.price_down);
        latitudeColor = ContextCompat.getColor(context, R.color.line);
        longitudeColor = ContextCompat.getColor(context, R.color.line);
        axisTextColor = ContextCompat.getColor(context, R.color.text_gray);
        longitudeFontSize = DisplayUtil.spTopx(10);
        valueTextSize = DisplayUtil.spTopx(9);
        axisYbottomHeight = DisplayUtil.dpTopx(18);
        axisYtopHeight = DisplayUtil.dpTopx(10);
        subTopHeight = DisplayUtil.dpTopx(26);
        // The listener fields are initialised before this body runs, so both detectors get
        // non-null listeners.
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public abstract KCrossLineView getCrossLineView();

    public abstract void setCrossLineView(KCrossLineView crossLineView);

    /**
     * 判断触摸点X坐标是否位于左边图表
     */
    public abstract boolean isToucInLeftChart();

    /*----------------------------------坐标换算----------------------------------*/

    protected float getMainF() {
        return mainF;
    }

    /**
     * Main chart pixel row of a price: stopYdouble at the top, startYdouble at the bottom.
     */
    protected float getYbyPrice(double price) {
        float top = axisYtopHeight;
        // With a sub chart (mainF < 1) the bottom axis belongs to the sub chart, so the main chart
        // ends at mainF of the height; e.g. height 1000, mainF 0.7 gives 700.
        float bottom = getHeight() * mainF - (mainF < 1 ? 0 : axisYbottomHeight);
        // A flat range would divide by zero, so every price goes to the middle row.
        if (stopYdouble == startYdouble) {
            return (top + bottom) / 2;
        }
        // Linear map: start 10, stop 20, top 30, bottom 330 puts price 15 at 330 - 0.5 * 300 =
        // 180.
        return (float) (bottom - (price - startYdouble) / (stopYdouble - startYdouble) * (bottom - top));
    }

    /**
     * Price at a main chart pixel row, the inverse of getYbyPrice.
     */
    protected double getPriceByY(float y) {
        float top = axisYtopHeight;
        float bottom = getHeight() * mainF - (mainF < 1 ? 0 : axisYbottomHeight);
        // With a flat range this returns startYdouble for every row.
        return startYdouble + (bottom - y) / (bottom - top) * (stopYdouble - startYdouble);
    }

    /**
     * Sub chart pixel row of a value: subStopY at the top, subStartY at the bottom axis.
     */
    protected float getSubY(double value) {
        // The sub chart starts below the main chart plus the indicator button row.
        float top = getHeight() * mainF + subTopHeight;
        float bottom = getHeight() - axisYbottomHeight;
        if (subStopY == subStartY) {
            // A flat sub range draws every value on the bottom axis.
            return bottom;
        }
        return (float) (bottom - (value - subStartY) / (subStopY - subStartY) * (bottom - top));
    }

    /**
     * Visible candle under the touch point.
     */
    protected int getTouchIndex() {
        // E.g. start 40, left 0, candleWidth 10, crossX 125 gives 52; the result is then clamped
        // to drawIndexStart..drawIndexEnd - 1.
        int index = drawIndexStart + (int) ((crossX - axisXleftWidth) / candleWidth);
        if (index >= drawIndexEnd) {
            index = drawIndexEnd - 1;
        }
        if (index < drawIndexStart) {
            index = drawIndexStart;
        }
        return index;
    }

    /*----------------------------------初始化----------------------------------*/

    /**
     * Sets the axis sizes, the visible window and the price ranges of both charts. While the
     * window ends at the newest candle it keeps following new candles.
     */
    protected void initWidth() {
        Paint paint = getTextPaintX();
        // Measured on the highest high of all candles, not only the visible ones, so the axis
        // width does not change while panning; 10dp of padding is added.
        axisXrightWidth = paint.measureText(KNumberUtil.beautifulDouble(maxOf(mainList), numberScal)) + DisplayUtil.dpTopx(10);
        int size = mainList.size();
        // Jump to the newest candle when the window is unset, was already at the end of the
        // previous list (so it follows new candles), or lies past a list that shrank. E.g.
        // lastSize 100 with end 100 and a new size of 101 gives end 101; end 80 stays 80.
        if (drawIndexEnd <= 0 || drawIndexEnd >= lastSize || drawIndexEnd > size) {
            drawIndexEnd = size;
        }
        lastSize = size;
        // With fewer candles than drawCount the window starts at 0.
        drawIndexStart = Math.max(0, drawIndexEnd - drawCount);
        // The width always divides by drawCount, so a short list fills only the left part of the
        // chart.
        candleWidth = (getWidth() - axisXleftWidth - axisXrightWidth) / drawCount;

        // 主图范围：可见K线的最高最低价，以及主图指标线
        maxHigh = mainList.get(drawIndexStart).getHigh();
        minLow = mainList.get(drawIndexStart).getLow();
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj obj = mainList.get(i);
            maxHigh = Math.max(maxHigh, obj.getHigh());
            minLow = Math.min(minLow, obj.getLow());
        }
        double max = maxHigh;
        double min = minLow;
        if (mainLineData != null) {
            for (KLineObj<KCandleObj> line : mainLineData) {
                if (line == null || !line.isDisplay() || line.getLineData() == null) {
                    continue;
                }
                for (int i = drawIndexStart; i < drawIndexEnd && i < line.getLineData().size(); i++) {
                    double value = line.getLineData().get(i).getNormValue();
                    // Zero is taken as no value, so lines that start with zeros do not pull the
                    // range to 0.
                    if (value != 0) {
                        max = Math.max(max, value);
                        min = Math.min(min, value);
                    }
                }
            }
        }
        // 上下各留5%空白
        double padding = (max - min) * 0.05;
        stopYdouble = max + padding;
        startYdouble = min - padding;

        initSubRange();
    }

    /**
     * Sub chart range: volumes from 0; otherwise the visible indicator values and MACD bars.
     */
    protected void initSubRange() {
        // 112 is volume: the range runs from 0 to the highest visible volume.
        if (subNormal == 112) {
            subStartY = 0;
            subStopY = 0;
            for (int i = drawIndexStart; i < drawIndexEnd; i++) {
                subStopY = Math.max(subStopY, mainList.get(i).getVol());
            }
            return;
        }
        // The first non-zero value seeds max and min, so the range need not include 0. If no line
        // value is found, both stay 0 and the bar loop below widens from 0.
        boolean first = true;
        double max = 0;
        double min = 0;
        if (subLineData != null) {
            for (KLineObj<KCandleObj> line : subLineData) {
                if (line == null || !line.isDisplay() || line.getLineData() == null) {
                    continue;
                }
                for (int i = drawIndexStart; i < drawIndexEnd && i < line.getLineData().size(); i++) {
                    double value = line.getLineData().get(i).getNormValue();
                    if (value == 0) {
                        continue;
                    }
                    if (first) {
                        max = value;
                        min = value;
                        first = false;
                    }
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                }
            }
        }
        // For 108, each visible entry's high and low also widen the sub range.
        if (subNormal == 108 && subList != null) {
            for (int i = drawIndexStart; i < drawIndexEnd && i < subList.size(); i++) {
                KCandleObj obj = subList.get(i);
                max = Math.max(max, Math.max(obj.getHigh(), obj.getLow()));
                min = Math.min(min, Math.min(obj.getHigh(), obj.getLow()));
            }
        }
        subStopY = max;
        subStartY = min;
    }

    /**
     * Starts at 0, so an empty list or one with no positive high gives 0.
     */
    private double maxOf(List<KCandleObj> list) {
        double max = 0;
        for (KCandleObj obj : list) {
            max = Math.max(max, obj.getHigh());
        }
        return max;
    }

    /**
     * 初始化曲线标签：主图指标线在最后一根可见K线上的值
     */
    protected void initTitle() {
        StringBuilder sb = new StringBuilder();
        if (mainLineData != null) {
            // Label values come from the last visible candle; lines too short to reach it are
            // skipped.
            int index = drawIndexEnd - 1;
            for (KLineObj<KCandleObj> line : mainLineData) {
                if (line == null || line.getLineData() == null || index < 0 || index >= line.getLineData().size()) {
                    continue;
                }
                // Each entry is title, colon, formatted value and two spaces.
                sb.append(line.getTitle()).append(":")
                        .append(KNumberUtil.beautifulDouble(line.getLineData().get(index).getNormValue(), numberScal))
                        .append("  ");
            }
        }
        tipsText = sb.toString();
    }

    /*----------------------------------绘制----------------------------------*/

    protected Paint getPaint() {
        // A new Paint on every call, so callers may change it freely.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }

    protected Paint getTextPaintX() {
        Paint paint = getPaint();
        paint.setColor(axisTextColor);
        paint.setTextSize(longitudeFontSize);
        return paint;
    }

    protected Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Draws the text centred in the rect.
     */
    protected void drawText(Canvas canvas, String text, RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = rect.left + (rect.width() - paint.measureText(text)) / 2;
        // fm.top is negative, so this centres the text box vertically; e.g. top 0, height 20,
        // fm.top -10 and fm.bottom 3 give a baseline of 13.5.
        float y = rect.top + (rect.height() - fm.bottom - fm.top) / 2;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制骨架-直线：主图横线与竖线，副图上下边线
     */
    protected void drawLandLine(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStrokeWidth(borderStrokeWidth);
        paint.setColor(latitudeColor);
        float right = getWidth() - axisXrightWidth;
        float mainTop = axisYtopHeight;
        float mainBottom = getHeight() * mainF - (mainF < 1 ? 0 : axisYbottomHeight);
        // latitudeNum gaps, so latitudeNum + 1 lines including both edges.
        float space = (mainBottom - mainTop) / latitudeNum;
        for (int i = 0; i <= latitudeNum; i++) {
            canvas.drawLine(axisXleftWidth, mainTop + space * i, right, mainTop + space * i, paint);
        }
        paint.setColor(longitudeColor);
        // Vertical lines run from the main chart top through the sub chart to the bottom axis.
        float bottom = getHeight() - axisYbottomHeight;
        float xSpace = (right - axisXleftWidth) / longitudeNum;
        for (int i = 0; i <= longitudeNum; i++) {
            canvas.drawLine(axisXleftWidth + xSpace * i, mainTop, axisXleftWidth + xSpace * i, bottom, paint);
        }
        // Sub chart borders only when a sub chart exists.
        if (mainF < 1) {
            paint.setColor(latitudeColor);
            float subTop = getHeight() * mainF + subTopHeight;
            canvas.drawLine(axisXleftWidth, subTop, right, subTop, paint);
            canvas.drawLine(axisXleftWidth, bottom, right, bottom, paint);
        }
    }

    /**
     * 绘制骨架-横轴标签：竖线处K线的时间
     */
    protected void drawLandLabel(Canvas canvas) {
        Paint paint = getTextPaintX();
        float right = getWidth() - axisXrightWidth;
        float xSpace = (right - axisXleftWidth) / longitudeNum;
        float y = getHeight() - (axisYbottomHeight - longitudeFontSize) / 2 - paint.getFontMetrics().descent;
        for (int i = 0; i <= longitudeNum; i++) {
            float x = axisXleftWidth + xSpace * i;
            // Candle under each vertical line; e.g. drawCount 60 and longitudeNum 4 give offsets
            // 0, 15, 30, 45 and 60, and the last is clamped to 59.
            int index = drawIndexStart + (int) ((x - axisXleftWidth) / candleWidth);
            if (index >= drawIndexEnd) {
                index = drawIndexEnd - 1;
            }
            String time = mainList.get(index).getTime();
            if (time == null) {
                continue;
            }
            float textWidth = paint.measureText(time);
            // 第一个左对齐，最后一个右对齐，其余居中
            float textX = i == 0 ? x : (i == longitudeNum ? x - textWidth : x - textWidth / 2);
            canvas.drawText(time, textX, y, paint);
        }
    }

    /**
     * 绘制骨架-纵轴标签：主图横线处的价格，副图的最大最小值
     */
    protected void drawPortLineLabel(Canvas canvas) {
        Paint paint = getTextPaintX();
        float x = getWidth() - axisXrightWidth + DisplayUtil.dpTopx(5);
        float mainTop = axisYtopHeight;
        float mainBottom = getHeight() * mainF - (mainF < 1 ? 0 : axisYbottomHeight);
        float space = (mainBottom - mainTop) / latitudeNum;
        for (int i = 0; i <= latitudeNum; i++) {
            float y = mainTop + space * i;
            String text = KNumberUtil.beautifulDouble(getPriceByY(y), numberScal);
            // Lowering by a third of the font size roughly centres the label on its grid line.
            canvas.drawText(text, x, y + longitudeFontSize / 3, paint);
        }
        // Sub labels are skipped when there is no sub chart or its range is flat.
        if (mainF < 1 && subStopY != subStartY) {
            // The top label is lowered by one font size so it sits under the top border.
            canvas.drawText(KNumberUtil.beautifulDouble(subStopY, 2), x, getSubY(subStopY) + longitudeFontSize, paint);
            canvas.drawText(KNumberUtil.beautifulDouble(subStartY, 2), x, getSubY(subStartY), paint);
        }
    }

    /**
     * 绘制主图指标标签
     */
    protected void drawTips(Canvas canvas) {
        if (!showTips || tipsText.length() == 0) {
            return;
        }
        Paint paint = getTextPaintX();
        canvas.drawText(tipsText, axisXleftWidth + DisplayUtil.dpTopx(5), axisYtopHeight + longitudeFontSize, paint);
    }

    /**
     * 绘制十字线，画在 KCrossLineView 上
     */
    public void drawCross(Canvas canvas) {
        // Public because the cross line layer calls it to draw.
        if (!showCross || mainList == null || mainList.isEmpty()) {
            return;
        }
        int index = getTouchIndex();
        KCandleObj candle = mainList.get(index);
        // Centred on the first 88% of the candle slot, not on the whole slot.
        float x = axisXleftWidth + (index - drawIndexStart) * candleWidth + candleWidth * 0.88F / 2;
        float mainBottom = getHeight() * mainF - (mainF < 1 ? 0 : axisYbottomHeight);
        // The horizontal line is clamped to the main chart, even when the finger is over the sub
        // chart.
        float y = Math.max(axisYtopHeight, Math.min(crossY, mainBottom));
        Paint paint = getPaint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setStrokeWidth(DisplayUtil.dpTopx(1));
        canvas.drawLine(x, axisYtopHeight, x, getHeight() - axisYbottomHeight, paint);
        canvas.drawLine(axisXleftWidth, y, getWidth() - axisXrightWidth, y, paint);

        // 价格标签
        paint.setTextSize(valueTextSize);
        paint.setColor(Color.WHITE);
        DisplayUtil.drawRightNumIcon(y, getWidth() - axisXrightWidth, getBitmap(R.drawable.ic_touch_price),
                KNumberUtil.beautifulDouble(getPriceByY(y), numberScal), canvas, paint);

        // 时间标签，触摸点在左边时放在竖线右侧
        String time = candle.getTime();
        if (time != null) {
            float textWidth = paint.measureText(time) + DisplayUtil.dpTopx(6);
            // Touching the left half puts the label to the right of the line, otherwise to its
            // left, so it stays in view.
            RectF rect = isToucInLeftChart()
                    ? new RectF(x, getHeight() - axisYbottomHeight, x + textWidth, getHeight())
                    : new RectF(x - textWidth, getHeight() - axisYbottomHeight, x, getHeight());
            paint.setColor(valueTextFillColor);
            canvas.drawRect(rect, paint);
            paint.setColor(valueTextColor);
            drawText(canvas, time, rect, paint);
        }
    }

    /*----------------------------------触摸----------------------------------*/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled or there is no data, default handling applies and the event is
        // not taken.
        if (!touchEnable || mainList == null || mainList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The scale detector runs first so onScroll can see isInProgress for the same event.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves only track the cross while it is shown; otherwise panning goes through
                // onScroll.
                if (showCross) {
                    crossX = event.getX();
                    crossY = event.getY();
                    notifyCrossMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch interception back to the parent, which onDown took away.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (showCross) {
                    // Lifting or cancelling always hides the cross.
                    showCross = false;
                    if (onKCrossLineMoveListener != null) {
                        onKCrossLineMoveListener.onCrossLineHide();
                    }
                    postInvalidate();
                    if (crossLineView != null) {
                        crossLineView.postInvalidate();
                    }
                }
                break;
        }
        return true;
    }

    private void notifyCrossMove() {
        if (onKCrossLineMoveListener != null) {
            int index = getTouchIndex();
            onKCrossLineMoveListener.onCrossLineMove(mainList.get(index), getPriceByY(crossY), index);
        }
        if (crossLineView != null) {
            crossLineView.postInvalidate();
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a scrolling parent from taking over the drag once a gesture starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            scrollRemain = 0;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long press shows the cross; later moves are tracked in onTouchEvent.
            showCross = true;
            crossX = e.getX();
            crossY = e.getY();
            if (onKCrossLineMoveListener != null) {
                onKCrossLineMoveListener.onCrossLineShow();
            }
            notifyCrossMove();
            postInvalidate();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (singleTapUpListener != null) {
                singleTapUpListener.onSingleTapUp();
            }
            return true;
        }

        /**
         * Dragging right shows older candles; the window moves whole candles at a time.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (showCross || candleWidth <= 0 || scaleGestureDetector.isInProgress()) {
                return false;
            }
            scrollRemain += distanceX;
            int move = (int) (scrollRemain / candleWidth);
            if (move != 0) {
                scrollRemain -= move * candleWidth;
                int end = drawIndexEnd + move;
                // Keeps the window full: the end stays between min(drawCount, size) and size.
                end = Math.min(mainList.size(), Math.max(Math.min(drawCount, mainList.size()), end));
                drawIndexEnd = end;
                postInvalidate();
            }
            return true;
        }
    };

    /**
     * Pinching changes the number of candles on screen, between 20 and 200.
     */
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private float scaleCount;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The count is kept as a float so small scale factors add up instead of rounding away.
            scaleCount = drawCount;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (showCross) {
                return false;
            }
            // Spreading fingers (factor above 1) shows fewer candles; e.g. 60 / 1.2 = 50.
            scaleCount = Math.max(20f, Math.min(200f, scaleCount / detector.getScaleFactor()));
            drawCount = Math.round(scaleCount);
            postInvalidate();
            return true;
        }
    };

    /*----------------------------------设置----------------------------------*/

    public void setNormalLineStrokeWidth(float normalLineStrokeWidth) {
        this.normalLineStrokeWidth = normalLineStrokeWidth;
    }

    /**
     * 保留的小数位
     */
    public void setNumberScal(int numberScal) {
        // The decimal count changes the labels, so the view is redrawn.
        this.numberScal = numberScal;
        postInvalidate();
    }

    public void setAxisTitlein(boolean axisTitlein) {
        this.axisTitlein = axisTitlein;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setOnKCrossLineMoveListener(OnKCrossLineMoveListener onKCrossLineMoveListener) {
        this.onKCrossLineMoveListener = onKCrossLineMoveListener;
    }

    public void setSingleTapUpListener(OnKlineTouchViewSingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }
}
