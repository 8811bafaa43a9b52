/*
 * Renders a candlestick chart from lists and layout fields held by KLineTouchView, all drawn in
 * onDraw. The main pane holds candles, overlay lines and max/min labels, and the lower pane holds
 * volume bars, MACD bars or indicator lines. The candle, volume, MACD and line routines each walk
 * the visible window from drawIndexStart up to drawIndexEnd. They place item n at axisXleftWidth
 * plus (n minus drawIndexStart) times candleWidth, with a body 0.88 candleWidth wide and a center
 * line at half that width. Prices map to the main pane through getYbyPrice, and lower-pane values
 * map through getSubY. The setters swap data, a price line can be shown or hidden, and a
 * KCrossLineView overlay is refreshed while the cross is shown.
 */
package com.pelnevik.pelnevik.model.kchart.chart.candle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.model.kchart.util.KNumberUtil;
import com.pelnevik.pelnevik.model.kchart.util.KUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;

import java.util.List;

/**
 * 技术指标-K线视图
 */
public class KLineView extends  KLineTouchView implements KCrossLineView.IDrawCrossLine{

    /**
     * Built from the runtime class, so subclasses log under their own simple name.
     */
    protected String TAG = "" + this.getClass().getSimpleName();

    public KLineView(Context context) {
        // Delegates through the two-argument constructor to the three-argument one, so all paint
        // and bitmap setup happens in one place.
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        // pricePaint is already assigned by its field initializer when this body runs, since Java
        // runs field initializers right after the super call; the lines below only configure it.
        super(context, attrs, defStyleAttr);
        pricePaint.setTextSize(DisplayUtil.spTopx(10));
        pricePaint.setStrokeWidth(DisplayUtil.dpTopx(1));
        pricePaint.setStyle(Paint.Style.FILL);
        // Both icons are decoded once here and reused by every drawPriceLine call: one marks the
        // line's left end, the other is the background behind the price label.
        iconOpen = BitmapFactory.decodeResource(getResources(), R.drawable.icon_open);
        iconOpenRect = BitmapFactory.decodeResource(getResources(), R.drawable.icon_open_rect);
    }

    @Override
    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    @Override
    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        // The view must be non-null: it is dereferenced at once to register this view as its
        // cross-line drawer.
        crossLineView.setiDrawCrossLine(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // With no candles nothing is drawn, not even the grid, so every routine below may assume
        // mainList holds data. Order matters: widths and titles are set up first, then grid, axis
        // labels, candles, overlay lines and the lower pane, and finally labels and the price line
        // so these sit on top.
        if (KUtil.isEmpty(mainList)) {
            return;
        }
        //初始化
        initWidth();
        //初始化曲线标签
        initTitle();
        //绘制骨架-直线
        drawLandLine(canvas);
        //绘制骨架-横轴标签
        drawLandLabel(canvas);
        //绘制骨架-纵轴标签
        drawPortLineLabel(canvas);

        //开始绘制实体
        //绘制主图-蜡烛/线条
        drawMainChart(canvas);
        //绘制主图-指标线/K线/MA线/BOLL线
        try {
            // Overlay lines index their data without a range check; a thrown exception is caught
            // here so the lower pane and labels are still drawn.
            drawMainIndex(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //绘制副图-指标线MACD柱子
        if (subNormal == 108) {
            // When subNormal is 108 the MACD bars and their lines are drawn, with failures caught
            // the same way.
            try {
                drawMACD(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //绘制副图-绘制成交量
        if (subNormal == 112) {
            // subNormal 112 draws volume bars instead of indicator lines; any other value, 108
            // included, reaches drawSubIndex here.
            drawSubVol(canvas);
        } else {
            drawSubIndex(canvas);
        }
        //绘制十字长按文本
        if (!showCross) {
            // While no cross is shown the tips are drawn in this view; otherwise the overlay is
            // asked to redraw so it tracks the new frame.
            drawTips(canvas);
        } else {
            if (crossLineView != null) {
                crossLineView.postInvalidate();
            }
        }
        //绘制坐标值
        if (isMaxMinShowInScreen) {
            // Drawn after the candles so the max/min labels cover them.
            drawValueText(canvas);
        }
        if (isShowPriceLine) {
            // Drawn last so the open price line sits above everything else.
            drawPriceLine(canvas);
        }

    }

    /**
     * Set by addPriceLine and cleared by deletePriceLine; onDraw draws the line only while it is
     * true.
     */
    private boolean isShowPriceLine = false;
    /**
     * Shared by every drawPriceLine call; its color is switched between the line and the label
     * text on each draw.
     */
    private Paint pricePaint = getPaint();
    private Bitmap iconOpen;
    private Bitmap iconOpenRect;
    /**
     * Stores the price and redraws; a later call replaces the earlier price, so at most one line
     * is shown.
     */
    public void addPriceLine(float price){
        isShowPriceLine = true;
        this.price = price;
        postInvalidate();
    }

    /**
     * Hides the line but keeps the stored price.
     */
    public void deletePriceLine(){
        isShowPriceLine = false;
        postInvalidate();
    }

    /**
     * Price the line marks, in the same units that getYbyPrice maps.
     */
    private float price;
    private void drawPriceLine(Canvas canvas){

        // The test needs startYdouble below stopYdouble and is strict: with 10 and 20, a price of
        // 15 draws and 20 does not.
        int i = (int)getYbyPrice(price);
        if (!(price > startYdouble && price < stopYdouble)){//不在当前显示面板显示
            return;
        }

        //绘制买入开仓图标
        canvas.drawBitmap(iconOpen,0,i-iconOpen.getHeight()/2,pricePaint);

        //绘制价格线
        pricePaint.setColor(getResources().getColor(R.color.open_price_line));
        // The line runs from the right edge of the left icon to the start of the right axis area,
        // at the price's y.
        canvas.drawLine(iconOpen.getWidth(),i,getWidth()-axisXrightWidth,i,pricePaint);

        //绘制标签价格
        float measureText = pricePaint.measureText(price + "");
        // The label background sits 4dp in from the right edge, centered vertically on the line.
        canvas.drawBitmap(iconOpenRect,getWidth() - iconOpenRect.getWidth() - DisplayUtil.dpTopx(4),i-iconOpenRect.getHeight()/2,pricePaint);


        Rect textBounds = DisplayUtil.getTextBounds("" + price, pricePaint);
        pricePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // x centers the text horizontally in the label background using measureText; y adds half
        // the difference between the background and text heights to the line's y.
        canvas.drawText(price+"",getWidth() - iconOpenRect.getWidth() - DisplayUtil.dpTopx(4)+ (iconOpenRect.getWidth()-measureText)/2,i+(iconOpenRect.getHeight()-textBounds.height())/2 , pricePaint);



    }


    /**
     * 绘制坐标值
     *
     * @param canvas
     */
    protected void drawValueText(Canvas canvas) {
        // Marks only the first visible candle whose high equals maxHigh and the first whose low
        // equals minLow, using exact double comparison; the isFullMax and isFullMin flags stop
        // later equal candles from being labelled again.
        if (mainList == null) {
            return;
        }
        if (mainList.size() == 0) {
            return;
        }
        // 矩形区域
        RectF r = new RectF();
        //柱体X坐标
        r.left = axisXleftWidth;
        //是否绘制完成最大值坐标
        boolean isFullMax = false;
        //是否绘制完成最小值坐标
        boolean isFullMin = false;
        //起点X坐标值
        float startX;
        //开始Y坐标值
        float startY;
        // r.left starts at axisXleftWidth and grows by candleWidth each pass, so the n-th visible
        // candle has its center at axisXleftWidth + n*candleWidth + 0.44*candleWidth.
        for (int iX = drawIndexStart; iX < drawIndexEnd; iX++) {
            KCandleObj candleObj = mainList.get(iX);
            //右边起始X坐标值
            r.right = r.left + candleWidth * 0.88F;
            //柱子中间X坐标
            float centerX = r.left + candleWidth * 0.88F / 2;
            // 坐标值矩形区域padding
            int valuePadding = DisplayUtil.dpTopx(12);
            //开始Y坐标值
            startY = getYbyPrice(candleObj.getHigh());
            // A fresh paint each pass resets the color to the fill color, because drawing a label
            // switches it to valueTextColor.
            Paint paint = getPaint();
            //线条颜色
            paint.setColor(valueTextFillColor);
            //文字大小
            paint.setTextSize(valueTextSize);
            //线条粗细
            paint.setStrokeWidth(2.0f);
            //起点坐标
            startX = centerX + valuePadding;
            //位于left
            if (centerX > getWidth() / 2) startX = centerX - valuePadding;
            // startX lies valuePadding to the right of the center, or to the left once the center
            // passes half the view width, and the leader line joins the two at the high's y.
            if (!isFullMax) {
                if (maxHigh == candleObj.getHigh()) {
                    //绘制指向柱子水平线
                    canvas.drawLine(centerX, startY, startX, startY, paint);
                    //文本值
                    String content = maxHigh + "";
                    //文本宽度
                    float contentWidth = paint.measureText(content) + 4;

                    // The label box is contentWidth wide and valueTextSize + 4 high, centered on
                    // the price's y. For a candle in the right half, the box extends left from
                    // startX so it stays inside the view; e.g. centerX 700 in a 1080-wide view
                    // gives startX = 700 - valuePadding and a box ending at startX.
                    RectF valueRect = new RectF(startX, startY - valueTextSize / 2 - 2, startX + contentWidth, startY + valueTextSize / 2 + 2);
                    //位于left
                    if (centerX > getWidth() / 2) valueRect = new RectF(startX - contentWidth, startY - valueTextSize / 2 - 2, startX, startY + valueTextSize / 2 + 2);
                    //坐标值背景矩形框
                    canvas.drawRect(valueRect, paint);

                    paint.setColor(valueTextColor);
                    //坐标值-文字
                    drawText(canvas, content, valueRect, paint);
                    isFullMax = true;
                }
            }
            // The low label uses the same layout at the low's y; startY is recomputed because it
            // still holds the high's y.
            if (!isFullMin && minLow == candleObj.getLow()) {
                //开始Y坐标值
                startY = getYbyPrice(candleObj.getLow());
                //绘制横线
                canvas.drawLine(centerX, startY, startX, startY, paint);
                //文本值
                String content = minLow + "";
                //文本宽度
                float contentWidth = paint.measureText(content) + 4;
                RectF valueRect = new RectF(startX, startY - valueTextSize / 2 - 2, startX + contentWidth, startY + valueTextSize / 2 + 2);
                //位于left
                if (centerX > getWidth() / 2) valueRect = new RectF(startX - contentWidth, startY - valueTextSize / 2 - 2, startX, startY + valueTextSize / 2 + 2);
                //矩形框
                canvas.drawRect(valueRect, paint);
                paint.setColor(valueTextColor);
                //文本值
                drawText(canvas, content, valueRect, paint);
                isFullMin = true;
            }
            //下一根K线柱子
            r.left += candleWidth;
        }
    }

    /**
     * 绘制主图-蜡烛/线条
     *
     * @param canvas
     */
    protected void drawMainChart(Canvas canvas) {
        // A new anti-aliased fill paint per call; its color is set per candle from the rising,
        // falling or flat case.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        RectF r = new RectF();
        r.left = axisXleftWidth;
        // Example: with candleWidth 20 the body is 17.6 wide, the wick sits 8.8 right of r.left,
        // and a 2.4 gap separates neighbours.
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj candle = mainList.get(i);
            r.right = r.left + candleWidth * 0.88F;
            //蜡烛线宽度=实体/2
            float x = r.left + candleWidth * 0.88F / 2;
            //计算矩形的上下
            //以收盘价为准的蜡烛线颜色--涨
            if (candle.getClose() > candle.getOpen()) {
                //绘制实体-红色(颜色支持外部调整)
                mPaint.setColor(candlePostColor);
                // Screen y grows downward, so for a rising candle the close gives the body's top
                // and the open its bottom.
                r.top = getYbyPrice(candle.getClose());
                r.bottom = getYbyPrice(candle.getOpen());
                //绘制蜡烛线
                if (x > axisXleftWidth) {
                    //绘制上影
                    float top = getYbyPrice(candle.getClose());
                    float bot = getYbyPrice(candle.getHigh());
                    // Wicks shorter than one pixel are stretched upward to one pixel so each
                    // candle still shows a mark; e.g. top 100.4 and bot 100 becomes bot 99.4.
                    if (top - bot < 1) {//作为最小线体于1像素显示
                        bot = top - 1;
                    }
                    canvas.drawLine(x, top, x, bot, mPaint);
                    //绘制下影
                    top = getYbyPrice(candle.getLow());
                    // The lower wick runs from the low's y up to the open, which is the body's
                    // bottom.
                    bot = getYbyPrice(candle.getOpen());
                    if (top - bot < 1) {//作为最小线体于1像素显示
                        bot = top - 1;
                    }
                    canvas.drawLine(x, top, x, bot, mPaint);
                }
                //收盘价小于开盘价--跌
            } else if (candle.getClose() < candle.getOpen()) {
                //绘制实体-绿色(颜色支持外部调整)
                mPaint.setColor(candleNegaColor);
                // Falling candle: the open is higher, so it gives the body's top and the close its
                // bottom; the wicks run from open to high and from low to close.
                r.top = getYbyPrice(candle.getOpen());
                r.bottom = getYbyPrice(candle.getClose());
                //绘制蜡烛线
                if (x > axisXleftWidth) {
                    //绘制上影
                    float open = getYbyPrice(candle.getOpen());
                    float high = getYbyPrice(candle.getHigh());
                    if (open - high < 1) {//作为最小线体于1像素显示
                        high = open - 1;
                    }
                    canvas.drawLine(x, open, x, high, mPaint);
                    //绘制下影
                    float low = getYbyPrice(candle.getLow());
                    open = getYbyPrice(candle.getClose());
                    if (low - open < 1) {//作为最小线体于1像素显示
                        open = low - 1;
                    }
                    canvas.drawLine(x, low, x, open, mPaint);
                }
                //收盘收盘与开盘相同--平
            } else {
                //绘制实体-红色(颜色支持外部调整)
                mPaint.setColor(candlePostColor);
                // Flat candle: open and close share a y, so the body has zero height until the
                // one-pixel rule below, and a single line spans low to high.
                r.top = getYbyPrice(candle.getOpen());
                r.bottom = getYbyPrice(candle.getClose());
                //绘制蜡烛线
                if (x > axisXleftWidth) {
                    //绘制上影
                    float low = getYbyPrice(candle.getLow());
                    float high = getYbyPrice(candle.getHigh());
                    if (low - high < 1) {//作为最小线体于1像素显示
                        high = low - 1;
                    }
                    canvas.drawLine(x, low, x, high, mPaint);
                }
            }
            //异常处理
            if (r.left < axisXleftWidth) {
                //矩形左侧右移
                r.left = axisXleftWidth;
            }
            //异常处理
            if (r.bottom - r.top < 1) {
                // Keeps flat or tiny bodies visible as a one-pixel bar.
                r.bottom = r.top + 1;//最小线体1PX
            }
            //绘制实体
            canvas.drawRect(r, mPaint);

            // The current-price line is drawn only on the last visible candle, and it uses the
            // last element of mainList, which can lie to the right of the window when scrolled
            // back.
            if(i == drawIndexEnd -1){
                Paint nowPricePaint = new Paint();
                nowPricePaint.setStyle(Paint.Style.FILL);
                nowPricePaint.setAntiAlias(true);
                nowPricePaint.setColor(ContextCompat.getColor(getContext(),R.color.now_price));
                nowPricePaint.setStrokeWidth(1);

                //绘制现在的价格线段
                KCandleObj candleObj = mainList.get(mainList.size() - 1);
                if (!(candleObj.getClose() > startYdouble && candleObj.getClose() < stopYdouble)){//坐标轴不显示这一段内容
                    // Skips the line when the last close is outside the price range; since this is
                    // the final pass, skipping the r.left step afterwards has no effect.
                    continue;
                }

                //绘制线段
                float y = getYbyPrice(candleObj.getClose());
                // The line extends 5 pixels into the right axis area to reach the price label.
                canvas.drawLine(axisXleftWidth,y,getWidth()-axisXrightWidth+5,y,nowPricePaint);
                nowPricePaint.setPathEffect(null);
                //绘制价格
                String shortNumStr = KNumberUtil.beautifulDouble(candleObj.getClose(), numberScal);
                getBitmap(R.drawable.ic_now_price);
                nowPricePaint.setColor(Color.WHITE);
                nowPricePaint.setTextSize(DisplayUtil.spTopx(9));
                DisplayUtil.drawRightNumIcon(y,getWidth() - axisXrightWidth,getBitmap(R.drawable.ic_now_price),shortNumStr,canvas,nowPricePaint);


            }

            //下一根K线柱子
            r.left += candleWidth;
        }

    }



    /**
     * 绘制主图-指标线/K线/MA线/BOLL线
     *
     * @param canvas
     */
    protected void drawMainIndex(Canvas canvas) {
        // Nothing is drawn without overlay lines.
        if (mainLineData == null) {
            return;
        }
        if (mainLineData.size() == 0) {
            return;
        }
        Paint mPaint = getPaint();
        mPaint.setStrokeWidth(normalLineStrokeWidth);
        //指标线
        KLineObj<KCandleObj> line;
        // Each line gets its own start point, so segments never join one line to the next.
        for (int i = 0; i < mainLineData.size(); i++) {
            RectF r = new RectF();
            PointF start = null;
            line = mainLineData.get(i);
            if (line != null) {
                // The color is set before the isDisplay check, so a hidden line still changes the
                // paint but draws nothing.
                mPaint.setColor(line.getLineColor());
                if (line.isDisplay()) {
                    for (int iX = drawIndexStart; iX < drawIndexEnd; iX++) {
                        // get(iX) is not range-checked: each line's data must reach drawIndexEnd,
                        // or the exception ends this method and is caught in onDraw.
                        KCandleObj obj = line.getLineData().get(iX);
                        //防止断线情况,不做画点处理
                        if (obj.getNormValue() != 0) {
                            // A zero value counts as no data: it is skipped without clearing
                            // start, so the line bridges from the last nonzero point to the next
                            // one. x comes from the index offset rather than an accumulator, so
                            // skipped points don't shift later ones.
                            r.left = axisXleftWidth + (iX - drawIndexStart) * candleWidth;
                            r.right = r.left + candleWidth * 0.88F;
                            //柱子中间X坐标
                            float centerX = r.left + candleWidth * 0.88F / 2;
                            //结束点
                            PointF end = new PointF();
                            end.set(centerX, getYbyPrice(obj.getNormValue()));
                            //异常处理
                            if (r.left < axisXleftWidth) {
                                r.left = axisXleftWidth;
                            }
                            //线上画点,此处不调用drawPoint是为了提升效率
                            if (centerX > axisXleftWidth && iX < drawIndexEnd) {
                                if (start != null) {
                                    canvas.drawLine(start.x, start.y, end.x, end.y, mPaint);
                                }
                            }
                            // Each plotted point becomes the start of the next segment, so the
                            // first point of a line draws nothing.
                            start = end;
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制-副图-RSI
     *
     * @param canvas
     */
    protected void drawRSI(Canvas canvas) {
        // RSI has no routine of its own and draws like any other line set.
        drawSubIndex(canvas);
    }

    /**
     * 绘制-副图-KDJ
     *
     * @param canvas
     */
    protected void drawKDJ(Canvas canvas) {
        // KDJ likewise reuses the general line drawing.
        drawSubIndex(canvas);
    }

    /**
     * 绘制-副图-MACD
     *
     * @param canvas
     */
    protected void drawMACD(Canvas canvas) {
        //绘制MACD杆
        drawMacdStick(canvas);
        //绘制曲线
        drawSubIndex(canvas);
    }

    /**
     * 绘制-副图-指标线，MA线/RSI/KDJ
     *
     * @param canvas
     */
    protected void drawSubIndex(Canvas canvas) {
        // Same line walk as drawMainIndex, but values map through getSubY into the lower pane, and
        // bad indexes end the line instead of throwing.
        if (subLineData == null) {
            return;
        }
        if (subLineData.size() == 0) {
            return;
        }
        Paint mPaint = getPaint();
        mPaint.setStrokeWidth(normalLineStrokeWidth);
        //指标线
        KLineObj<KCandleObj> line;
        RectF r = new RectF();
        // r is reused across lines, since its left and right are rewritten for each point.
        for (int i = 0; i < subLineData.size(); i++) {
            PointF start = null;
            //指标线
            line = subLineData.get(i);
            if (line != null) {
                mPaint.setColor(line.getLineColor());
                if (line.isDisplay()) {
                    for (int iX = drawIndexStart; iX < drawIndexEnd; iX++) {
                        if (line.getLineData() == null) {
                            break;
                        }
                        // An index outside the line's data stops that line, so a line shorter than
                        // the window ends early rather than failing.
                        if (iX < 0 || iX >= line.getLineData().size()) {
                            break;
                        }
                        if (iX < 0 || iX >= line.getLineData().size()) {
                            break;
                        }
                        KCandleObj obj = line.getLineData().get(iX);
                        //防止断线情况,不做画点处理
                        if (obj.getNormValue() != 0) {
                            //X坐标起点
                            r.left = axisXleftWidth + (iX - drawIndexStart) * candleWidth;
                            //X坐标结束点
                            r.right = r.left + candleWidth * 0.88F;
                            //柱子中间X坐标
                            float centerX = r.left + candleWidth * 0.88F / 2;
                            //结束点
                            PointF end = new PointF();
                            // Zero values are skipped as in drawMainIndex, leaving start on the
                            // last plotted point.
                            float subY = getSubY(obj.getNormValue());
                            end.set(centerX, subY);
                            //异常处理
                            if (r.left < axisXleftWidth) {
                                r.left = axisXleftWidth;
                            }
                            //副图绘制超出边框
                            if (subY > getHeight() || subY < getHeight() * getMainF()) {
                                // Points outside the lower pane are skipped without touching
                                // start, so the next point inside joins the last one drawn inside.
                                // Example: height 1000 and mainF 0.7 keep only y from 700 to 1000.
                                continue;
                            }
                            //线上画点,此处不调用drawPoint是为了提升效率
                            if (start != null && centerX > axisXleftWidth && iX < drawIndexEnd) {
                                canvas.drawLine(start.x, start.y, end.x, end.y, mPaint);
                            }
                            start = end;
                        }
                    }
                }
            }
        }
        //绘制0线
        mPaint.setColor(latitudeColor);
        // The zero line is drawn only for subNormal 102, 108 and 103, and only when it lies at
        // least 30dp inside both edges of the lower pane.
        if (subNormal == 102 || subNormal == 108 || subNormal == 103) {
            if (getSubY(0) < getHeight() - DisplayUtil.dpTopx(30) && getSubY(0) > getHeight() * mainF + DisplayUtil.dpTopx(30)) {
                // The label sits 10 pixels right of the plot area, shifted down a quarter of the
                // font size to sit level with the line.
                canvas.drawLine(axisXleftWidth, getSubY(0), getWidth() - axisXrightWidth, getSubY(0), mPaint);
                //绘制文字“0”
                canvas.drawText("0", getWidth() - axisXrightWidth + 10, getSubY(0) + longitudeFontSize / 4, getTextPaintX());
            }

        }

    }

    /**
     * 绘制副图-交易量
     *
     * @param canvas
     */
    protected void drawSubVol(Canvas canvas) {
        // Volume bars use mainList, so they share the candles' index window.
        if (KUtil.isEmpty(mainList)) {
            return;
        }
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(candleStrokeWidth);
        Paint p = getPaint();
        p.setColor(longitudeColor);
        p.setStrokeWidth(borderStrokeWidth);
        // Bars rise from the bottom of the plot area, just above the bottom axis band, up to
        // getSubY of the volume.
        float r5 = getHeight() - axisYbottomHeight;
        RectF rect = new RectF();
        rect.left = axisXleftWidth;
        //绘制指标内容
        for (int index = drawIndexStart; index < drawIndexEnd; index++) {
            // rect.left advances by candleWidth each pass, keeping each bar under its candle.
            KCandleObj cdlx = mainList.get(index);
            //存储高度
            rect.right = rect.left + candleWidth * 0.88F;
            //异常处理
            if (rect.left < axisXleftWidth) {
                rect.left = axisXleftWidth;
            }
            float subY = getSubY(cdlx.getVol());
            //设置柱子
            RectF rect2 = new RectF();
            rect2.left = rect.left;
            rect2.right = rect.right;
            rect2.top = subY;
            rect2.bottom = r5;
            // A flat candle counts as rising here and gets candlePostColor.
            if (cdlx.getClose() >= cdlx.getOpen()) {//涨
                paint.setColor(candlePostColor);
            } else {
                //跌
                paint.setColor(candleNegaColor);
            }
            //作为最小柱子显示
            if (rect2.bottom - rect2.top < 1) {
                // A volume that maps to under one pixel still shows a one-pixel bar.
                rect2.bottom = rect2.top + 1;
            }
            //绘柱子
            canvas.drawRect(rect2, paint);
            //下一根K线柱子
            rect.left += candleWidth;
        }
    }

    /**
     * 绘制副图-MACD杆
     *
     * @param canvas
     */
    protected void drawMacdStick(Canvas canvas) {
        // Bars come from subList, which must cover drawIndexEnd since get(iX) is not
        // range-checked; an exception ends the MACD drawing and is caught in onDraw.
        if (KUtil.isEmpty(subList)) {
            return;
        }
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(candleStrokeWidth);
        //0线Y坐标
        float subZyZY = getSubY(0);
        RectF rect = new RectF();
        // The bar rect starts at axisXleftWidth, and each later bar advances by candleWidth so it
        // lines up with its candle.
        rect.left = axisXleftWidth;
        for (int iX = drawIndexStart; iX < drawIndexEnd; iX++) {
            KCandleObj obj = subList.get(iX);
            rect.right = rect.left + candleWidth * 0.88F;
            //异常处理
            if (rect.left < axisXleftWidth) {
                rect.left = axisXleftWidth;
            }
            //null数据处理
            double bar = obj.getHigh();
            paint.setColor(candlePostColor);
            if (bar == 0) {
                bar = obj.getLow();
                paint.setColor(candleNegaColor);
            }
            //Y坐标
            float y = getSubY(bar);
            RectF rect2 = new RectF();
            rect2.left = rect.left;
            rect2.right = rect.right;
            rect2.top = y;
            // The bar spans from its value to the zero line; below zero (greater y) the ends are
            // swapped so top stays above bottom.
            rect2.bottom = subZyZY;
            //柱子在0线下方,上下翻转
            if (y > subZyZY) {
                rect2.top = subZyZY;
                rect2.bottom = y;
            }
            //作为最小柱子显示
            if (bar != 0) {
                if (rect2.bottom - rect2.top < 1) {
                    rect2.bottom = rect2.top + 1;
                }
            }
            //绘柱子
            canvas.drawRect(rect2, paint);
            //下一根K线柱子
            rect.left += candleWidth;
        }
    }

    public List<KCandleObj> getkCandleObjList() {
        return mainList;
    }

    public void setkCandleObjList(List<KCandleObj> mainList) {
        // Replaces the candles and redraws without moving the window.
        this.mainList = mainList;
        this.postInvalidate();
    }

    public void endkCandleObjList(List<KCandleObj> mainList) {
        this.mainList = mainList;
        // Also sets drawIndexEnd to the list size so the window ends at the newest candle; the
        // list must be non-null.
        drawIndexEnd = this.mainList.size();
        this.postInvalidate();
    }

    public List<KLineObj<KCandleObj>> getMainLineData() {
        return mainLineData;
    }

    public void setMainLineData(List<KLineObj<KCandleObj>> mainLineData) {
        this.mainLineData = mainLineData;
        this.postInvalidate();
    }

    public int getSubNormal() {
        return subNormal;
    }

    public void setSubNormal(int subNormal) {
        // Setting the mode redraws, so when the lower-pane data changes too, setSubLineData and
        // setSubList should be called before this.
        this.subNormal = subNormal;
        this.postInvalidate();
    }

    public int getMainNormal() {
        return mainNormal;
    }

    public void setMainNormal(int mainNormal) {
        this.mainNormal = mainNormal;
        this.postInvalidate();
    }

    public List<KLineObj<KCandleObj>> getSubLineData() {
        return subLineData;
    }

    public void setSubLineData(List<KLineObj<KCandleObj>> subLineData) {
        // Unlike the other data setters this does not redraw; the lines show on the next draw.
        this.subLineData = subLineData;
    }

    public List<KCandleObj> getSubList() {
        return subList;
    }

    public void setSubList(List<KCandleObj> subList) {
        // Also no redraw; the bars appear on the next draw.
        this.subList = subList;
    }

    /**
     * 判断触摸点X坐标是否位于左边图表
     *
     * @return true,左边;false,右边
     */
    @Override
    public boolean isToucInLeftChart() {
        // With no candles the touch counts as the right side.
        if (mainList == null) {
            return false;
        }
        //触摸位置的点
        int touchPoint = getTouchIndex();
        //点位有问题
        if (touchPoint > mainList.size()) {
            // An index greater than the size is pulled back to the last candle.
            touchPoint = mainList.size() - 1;
        }
        //触摸点在左半边
        if (touchPoint < drawCount / 2) {
            return true;
        }
        //触摸点在左半边
        if (touchPoint <= (drawIndexStart + (drawIndexEnd - drawIndexStart) / 2)) {
            return true;
        }
        //触摸点在右半边
        return false;
    }

}
