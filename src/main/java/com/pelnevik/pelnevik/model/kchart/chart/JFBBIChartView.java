/*
 * Draws a horizontally scrollable line chart of float values against string x labels. It adds y
 * grid lines scaled from the y tick list, fixed threshold lines at 35.2 and 74.8, a line for the
 * latest value, and a crosshair on long press. setValue stores the lists and requests layout;
 * onLayout then derives the axis row, the points that fit on one screen and a starting scroll
 * offset that shows the last points. onDraw renders from those values. Scroll and fling gestures
 * change the shared pixel offset distance, which drawXY splits into a first visible index and a
 * sub-interval shift.
 */
package com.pelnevik.pelnevik.model.kchart.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.DisplayUtil;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.util.ArrayList;
import java.util.List;

public class JFBBIChartView extends View {
    private Paint linePaint;
    private int width;
    private int height;
    /**
     * xOri is set to 0 in onLayout, so plotting starts at the left edge; yOri is the pixel row of
     * the x axis, where a value of 0 lands.
     */
    private int xOri;//原点坐标
    private int yOri;
    private int xylinecolor = 0xffe2e2e2;//xy轴线颜色
    private int xylinewidth = dpToPx(0);//线条宽度;
    //文字颜色
    private int xytextcolor = 0xff7e7e7e;
    private int xytextsize = spToPx(12);

    private int linecolor = Color.parseColor("#FFBF20");
    private int interval = dpToPx(30);//x轴点间距
    private int bgcolor = 0xffffffff;

    private Paint xyPaint;
    private Paint xyTextPaint;
    private boolean isScroll = false;//x轴是否可以滑动
    /**
     * Computed in onLayout as width / interval with integer truncation, e.g. 1080 / 90 = 12.
     */
    private int count;//x轴一屏能显示的点数
    private List<String> xValue = new ArrayList<>();
    private List<Float> yValue = new ArrayList<>();
    /**
     * Indexed in step with xValue: drawXY reads value.get(index) for every visible x index, so it
     * needs at least as many entries as xValue.
     */
    private List<Float> value = new ArrayList<>();

    private int selectIndex = 1;//选中点

    private int yTextMarging = dpToPx(5);//y轴文字的margging

    private boolean xyDrawn;
    /**
     * Pixel gap between neighbouring y grid lines, set in drawXY; getYByValue reads it, so
     * anything mapping values to rows must run after drawXY in the same frame.
     */
    private float yLength;

    /**
     * Part of distance that falls inside one interval; visible points are shifted left by it so
     * scrolling is smooth rather than jumping a whole point.
     */
    private float remainder;
    private boolean isLongPressed = false;
    private Bitmap icon;

    public JFBBIChartView(Context context) {
        this(context, null);
    }

    public JFBBIChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the default ticks exist before layout, styled attributes override the field
     * defaults before initPaint copies colours and sizes into the paints, and the GestureDetector
     * is ready before any touch.
     */
    public JFBBIChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        xyDrawn = true;
        initDefYValue();
        init(context, attrs, defStyleAttr);
        initPaint();
        scroller = new Scroller(context);
    }

    /**
     * Default ticks 0, 20, 40, 60, 80; getYByValue assumes each gap between ticks stands for 20
     * units.
     */
    private void initDefYValue() {
        for (int index = 0; index <= 4; index++) {
            yValue.add(20f * index);
        }
    }

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            // Cases are positions within the chartView styleable: background colour, point
            // interval, scroll flag, line colour, axis colour, axis width, text colour, text size.
            switch (attr) {
                case 0:
                    bgcolor = array.getColor(attr, bgcolor);
                    break;
                case 1:
                    // The default is the current pixel value passed through a PX conversion, which
                    // returns it unchanged.
                    interval = (int) array.getDimension(attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, interval, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    isScroll = array.getBoolean(attr, isScroll);
                    break;
                case 3:
                    linecolor = array.getColor(attr, linecolor);
                    break;
                case 4:
                    xylinecolor = array.getColor(attr, xylinecolor);
                    break;
                case 5:
                    xylinewidth = (int) array.getDimension(attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 6:
                    xytextcolor = array.getColor(attr, xytextcolor);
                    break;
                case 7:
                    xytextsize = (int) array.getDimension(attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    /**
     * Stays true until a setValue call, so layout skips all geometry while there is no data.
     */
    private boolean isFirstInit = true;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only after data arrives: derives the axis row from the label heights and the initial
        // scroll offset from the point count.
        if (!isFirstInit) {
            width = getWidth();
            height = getHeight();

            Rect xYRect = DisplayUtil.getTextBounds("000", xyTextPaint);

            float oriWidth = xYRect.width();
            float textHeight = xYRect.height();
            for (int i = 0; i < yValue.size(); i++) {
                Rect rect = DisplayUtil.getTextBounds("" + yValue.get(i), xyTextPaint);
                float tempWidth = rect.width();
                if (tempWidth > oriWidth) {
                    oriWidth = tempWidth;
                }
            }
            int dp8 = dpToPx(8);
            int dp4 = dpToPx(8);
            xOri = 0;
            // Ends holding the bounds of the widest x label, while textHeight ends as the tallest
            // label height.
            xValueRect = DisplayUtil.getTextBounds("000", xyTextPaint);
            textHeight = xValueRect.height();
            for (int i = 0; i < xValue.size(); i++) {
                Rect rect = DisplayUtil.getTextBounds("" + xValue.get(i), xyTextPaint);

                float tempHeight = rect.height();
                float tempWidth = rect.width();
                if (tempHeight > textHeight) {
                    textHeight = tempHeight;
                }
                if (tempWidth > xValueRect.width()) {
                    xValueRect = rect;
                }

            }
            // Leaves room under the axis for two 8dp gaps plus the label height; e.g. height 600,
            // 8dp = 22 px, labels 30 px, line width 0 gives yOri = 600 - 22 - 30 - 22 = 526.
            yOri = (int) (height - dp8 - textHeight - dp4 - xylinewidth);

            count = width / (interval);
            // Starts scrolled to the tail, e.g. 30 points, count 12, interval 90 gives (29 - 12) *
            // 90 = 1530 px, so indices 17 to 29 are on screen.
            distance = (xValue.size() - 1 - count) * interval;
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    private Rect xValueRect;

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing needs an element at index 0 and at the last index of each list, so nothing is
        // drawn until all three are non-empty.
        if (yValue == null || yValue.size() == 0 || xValue == null || xValue.size() == 0 || value == null || value.size() == 0)
            return;
        //绘制背景颜色
        canvas.drawColor(bgcolor);
        //绘制xy轴
        drawXY(canvas);
        // Must follow drawXY, because its rows come from getYByValue, which uses the yLength set
        // there.
        drawYLimit(canvas);

        if (isLongPressed) {
            // Maps the touch to a data index by adding the scroll offset and truncating; e.g.
            // distance 1530, crossX 200, interval 90 gives 1730 / 90 = 19.2, so index 19 at x = 19
            // * 90 - 1530 = 180.
            int currentIndex = (int) getValueByX(distance + crossX);
            currentIndex = Math.max(0, Math.min(currentIndex, value.size() - 1));
            float x = getXByValue(currentIndex) - distance;
            float y = getYByValue(value.get(currentIndex));

            // draw点击点的竖线
            linePaint.setColor(Color.parseColor("#333333"));
            linePaint.setStrokeWidth(dpToPx(1));
            xyTextPaint.setColor(Color.WHITE);
            canvas.drawLine(x, yOri, x, 0, linePaint);
            // draw点击点的横线
            canvas.drawLine(xOri, y, width - DisplayUtil.dpTopx(4), y, linePaint);
            // draw点击点的值
            String text = NumUtil.format(value.get(currentIndex));
            xyTextPaint.setTextSize(spToPx(10));
            icon = getBitmap(R.drawable.ic_touch_price);
            DisplayUtil.drawRightNumIcon(y, getWidth() - icon.getWidth(), icon, text, canvas, xyTextPaint);
            // Restores the axis text size so labels on the next frame are not drawn at 10sp.
            xyTextPaint.setTextSize(xytextsize);
        }
    }

    private void drawYLimit(Canvas canvas) {
        // Everything in this method is drawn into an offscreen layer that is merged back at
        // restoreToCount.
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(1));
        paint.setColor(Color.parseColor("#55b472"));
        paint.setTextSize(DisplayUtil.spTopx(10));
        paint.setAntiAlias(true);
        // Upper threshold at 74.8; drawXY uses the same value to choose the down icon for points
        // above it.
        canvas.drawLine(xOri, getYByValue(74.8f), width - DisplayUtil.dpTopx(4), getYByValue(74.8f), paint);
        float marginLeft;
        {
            DisplayUtil.getTextBounds("看空", paint);
            Bitmap leftBitmap = getBitmap(R.drawable.seenull_limit_left);
            // Half the left badge width, passed as the x of the badge label; the lower label
            // reuses it.
            marginLeft = leftBitmap.getWidth() / 2;
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(leftBitmap, xOri, getYByValue(74.8f) - leftBitmap.getHeight() / 2f, paint);
            DisplayUtil.drawTextInCenter("看空", marginLeft, getYByValue(74.8f), canvas, paint);

            Bitmap rightBitmap = getBitmap(R.drawable.seenull_limit_right);
            DisplayUtil.drawRightNumIcon(getYByValue(74.8f), getWidth() - rightBitmap.getWidth(), rightBitmap, "74.80", canvas, paint);
        }
        paint.setColor(Color.parseColor("#e35359"));
        canvas.drawLine(xOri, getYByValue(35.2f), width - DisplayUtil.dpTopx(4), getYByValue(35.2f), paint);
        {
            Bitmap leftBitmap = getBitmap(R.drawable.seemore_limit_left);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(leftBitmap, xOri, getYByValue(35.2f) - leftBitmap.getHeight() / 2, paint);
            DisplayUtil.drawTextInCenter("看多", marginLeft, getYByValue(35.2f), canvas, paint);

            Bitmap rightBitmap = getBitmap(R.drawable.seemore_limit_right);
            paint.setColor(Color.WHITE);
            DisplayUtil.drawRightNumIcon(getYByValue(35.2f), getWidth() - rightBitmap.getWidth(), rightBitmap, "35.20", canvas, paint);

        }

        paint.setColor(Color.parseColor("#50a8d6"));
        // The line for the latest value uses the last element of value, whatever is scrolled into
        // view.
        canvas.drawLine(xOri, getYByValue(value.get(value.size() - 1)), width - DisplayUtil.dpTopx(4), getYByValue(value.get(value.size() - 1)), paint);

        Bitmap bitmap = getBitmap(R.drawable.wind_vane_now);
        String str = NumUtil.format(value.get(value.size() - 1));
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() / 2, getYByValue(value.get(value.size() - 1)) - bitmap.getHeight() / 2, paint);
        DisplayUtil.drawRightNumIcon(getYByValue(value.get(value.size() -1)), getWidth() - bitmap.getWidth(), bitmap, str, canvas, paint);

        canvas.restoreToCount(layerId);
    }

    /**
     * Draws an icon centred on x, below the point when paddingY is positive and above it when
     * negative, but only if the icon plus padding fits between the point and the axis or the top
     * edge.
     */
    private void drawPic(Canvas canvas, float x, float y, int resId, float paddingY) {
        Bitmap bitmap = getBitmap(resId);
        // E.g. yOri 526, point row 480, icon 40 px, padding 30: 46 > 70 fails, so the icon is
        // skipped.
        if (paddingY > 0 && yOri - getYByValue(y) > bitmap.getHeight() + Math.abs(paddingY))
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2,
                    getYByValue(y) + paddingY,
                    linePaint);
        else if (paddingY < 0 && getYByValue(y) > bitmap.getHeight() + Math.abs(paddingY))
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2,
                    getYByValue(y) - bitmap.getHeight() + paddingY,
                    linePaint);
    }

    private Bitmap getBitmap(int resId) {
        // Decodes a new Bitmap from resources on every call, including during each draw.
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    private void drawXY(Canvas canvas) {

        xyDrawn = false;

        // Spreads the ticks over 90% of the axis height; e.g. yOri 526 with five ticks gives 526 *
        // 0.9 / 4 = 118.35 px per gap.
        yLength = (yOri * 0.9f) / (yValue.size() - 1);
        for (int i = 0; i < yValue.size(); i++) {
            //绘制y轴刻度线
            float x1 = xOri;
            float y1 = yOri - yLength * i + xylinewidth / 2;
            float x2 = xOri + (xValue.size() - 1) * interval;
            float y2 = yOri - yLength * i;
            canvas.drawLine(x1, y1, x2, y2 + xylinewidth / 2, xyPaint);
            xyTextPaint.setColor(xytextcolor);
            //y轴文字靠右绘制
            String text = yValue.get(i) + "";
            Rect rect = DisplayUtil.getTextBounds(text, xyTextPaint);
            // Labels are right aligned at the right edge, sitting yTextMarging above their grid
            // line.
            canvas.drawText(text, 0, text.length(), width - rect.width() - yTextMarging, yOri - yLength * i - yTextMarging, xyTextPaint);
        }
        //绘制x轴
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);

        // Splits the offset into whole points and leftover pixels; e.g. distance 1575, interval 90
        // gives merchant 17 and remainder 45.
        merchant = (int) (distance / interval);
        remainder = distance % interval;

        start = merchant;
        if (start < 0) {
            start = 0;
        }
        // Keeps count + 1 points available after start, and keeps start at 0 when there are fewer
        // points than that.
        if (start > xValue.size() - count - 1) {
            start = Math.max(0, xValue.size() - count - 1);
        }
        // Draws at most count + 1 points, so a partly visible point at the right edge is included.
        end = Math.min(start + count, xValue.size() - 1);

        Path path = new Path();
        path.moveTo(0, getYByValue(value.get(0)));

        linePaint.setColor(Color.parseColor("#ffad1c"));

        // A wide stroke with the ROUND cap set in initPaint makes drawPoint a filled dot.
        linePaint.setStrokeWidth(dpToPx(6));
        for (int index = start; index <= end; index++) {
            String text = xValue.get(index);
            Rect rect = DisplayUtil.getTextBounds(text, xyTextPaint);
            xyTextPaint.setColor(xytextcolor);
            //绘制x轴竖线
            canvas.drawLine((index - start) * interval - remainder, yOri, (index - start) * interval - remainder, yOri - yLength * (yValue.size() - 1), xyPaint);
            //让x轴文字向下移一点,让数据居中
            canvas.drawText(text, 0, text.length(), (index - start) * interval - remainder - rect.width() / 2, yOri + xylinewidth + dpToPx(8) + rect.height(), xyTextPaint);

            path.lineTo((index - start) * interval - remainder, getYByValue(value.get(index)));

            canvas.drawPoint((index - start) * interval - remainder, getYByValue(value.get(index)), linePaint);

            // Values below the lower threshold get an up icon below the point; values above the
            // upper one get a down icon above it.
            if (value.get(index) < 35.2) {
                drawPic(canvas, (index - start) * interval - remainder, value.get(index), R.drawable.icon_up, rect.height());
            } else if (value.get(index) > 74.8) {
                drawPic(canvas, (index - start) * interval - remainder, value.get(index), R.drawable.icon_down, -rect.height());
            }
        }
        // After the dots, the joining path is stroked thin, then white ring outlines are drawn
        // over each visible point.
        linePaint.setStrokeWidth(dpToPx(1));
        canvas.drawPath(path, linePaint);
        linePaint.setStrokeWidth(dpToPx(3));
        linePaint.setColor(Color.parseColor("#ffffff"));
        for (int index = start; index <= end; index++) {
            canvas.drawCircle((index - start) * interval - remainder, getYByValue(value.get(index)), dpToPx(5), linePaint);
        }
    }

    private float crossX;

    GestureDetector mGestureDetector;

    /**
     * Runs before onTouchEvent and always passes the event on; it only feeds the custom long-press
     * timer below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // Each press adds one pending timer; the matching run subtracts one.
                mCounter++;
                isReleased = false;
                isMoved = false;
                // Schedules the long-press check one second after the press.
                postDelayed(mLongPressRunnable, 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMoved) break;
                // Moving more than TOUCH_SLOP pixels in either axis cancels the pending long press
                // for this gesture.
                if (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
                    // 判断为用户正在滑动处理
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isReleased = true;
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isReleased, isMoved;
    private int mLastMotionX, mLastMotionY;
    private int mCounter;
    // 触发移动事件的最小距离
    private static final int TOUCH_SLOP = 20;

    /**
     * A timer fires its action only when it is the last one pending (counter back to 0); e.g. two
     * quick presses make it 2, the first run leaves 1 and does nothing. It sets isLongPressed but
     * does not update crossX or redraw; onLongPress does both.
     */
    private Runnable mLongPressRunnable = new Runnable() {

        @Override
        public void run() {
            mCounter--;

            if (mCounter <= 0 && !isReleased && !isMoved) {
                // 触发长按事件,并且不移动或者不释放
                performLongClick();
                isLongPressed = true;
            }
        }
    };
    private VelocityTracker velocityTracker;
    /**
     * Minimum horizontal fling speed in pixels per second.
     */
    private final int flingVelocity = 1000;
    /**
     * Minimum horizontal travel in pixels for a fling to count.
     */
    private final int touchSlop = 400;
    private boolean flingDirection;
    private int lastFlingX;

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (Math.abs(e1.getX() - e2.getX()) > touchSlop && Math.abs(velocityX) > flingVelocity) {
                // True when the finger moved right (end x not left of start), which computeScroll
                // turns into scrolling back toward earlier points.
                flingDirection = !(e1.getX() - e2.getX() > 0);
                lastFlingX = (int) e1.getX();
                // The fling runs on x alone, starting at the touch x with one tenth of the gesture
                // velocity and no bounds; computeScroll applies its movement and clamps.
                scroller.fling((int) e1.getX(), 0, (int) velocityX / 10, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                postInvalidate();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX is positive when the finger moves left, so the offset grows toward later
            // points.
            distance = distance + distanceX;

            // Allows half an interval of overscroll at each end; e.g. interval 90, 30 points,
            // count 12 gives a range of -45 to 1575. At a bound the method returns true without
            // redrawing.
            if (distance < -interval / 2) {
                distance = -interval / 2;
                return true;
            } else if (distance > interval / 2 + (xValue.size() - 1 - count) * interval) {
                distance = interval / 2 + (xValue.size() - 1 - count) * interval;
                return true;
            }
            postInvalidate();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            isLongPressed = true;
            crossX = e.getX();
            postInvalidate();
            super.onLongPress(e);
        }
    };
    private float distance;
    private int merchant;//商
    private int start;
    private int end;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When the detector reports the event handled, the crosshair and release handling below
        // are skipped for it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // While the crosshair is showing, dragging moves it instead of scrolling.
                if (isLongPressed) {
                    crossX = event.getX();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the crosshair and lets the parent intercept touches
                // again.
                isLongPressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    private float getVelocity() {
//        computeCurrentVelocity（）后才能调用getXVelocity()，否则一直返回0
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second; with no tracker the result is 0.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    private void obtainVelocityTracker(MotionEvent event) {
        // Movements are tracked only when the scroll attribute is set.
        if (!isScroll) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public boolean isMoved() {
        return isMoved;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        postInvalidate();
    }

    /**
     * Clearing isFirstInit and requesting layout makes onLayout recompute the axis row and reset
     * the offset to the tail before the next draw.
     */
    public void setValue(List<Float> value, List<String> xValue, List<Float> yValue) {
        this.value = value;
        isFirstInit = false;
        this.xValue = xValue;
        this.yValue = yValue;
        requestLayout();
        postInvalidate();
    }

    /**
     * Expects the x labels at index 0 and the values at index 1; the y ticks are kept.
     */
    public void setValue(List<List> value) {
        if (value == null || value.size() < 2) {
            return;
        }
        // The update is dropped while the user is scrolled back from the tail, so new data does
        // not jump the view.
        if (distance < (xValue.size() - 1 - count) * interval) {
            return;
        }
        isFirstInit = false;
        this.xValue = value.get(0);
        this.value = value.get(1);
        requestLayout();
        postInvalidate();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Float> getyValue() {
        return yValue;
    }

    public List<Float> getValue() {
        return value;
    }

    // 以下方法为屏幕自适应处理

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 away from zero before truncating, rounding to the nearest pixel; e.g. 30dp at
        // density 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private int spToPx(int sp) {
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + (sp >= 0 ? 0.5f : -0.5f));
    }

    private float getYByValue(float value) {
        // yLength pixels cover 20 units, so e.g. yLength 118.35 and value 40 give 526 - 5.9175 *
        // 40 = 289.3, exactly the third grid line.
        return yOri - (yLength / 20f) * value;
    }

    private float getXByValue(float x) {
        return interval * x;
    }

    /**
     * Converts a pixel offset to a fractional point index; callers truncate it.
     */
    private float getValueByX(float x) {
        return x / interval;
    }

    private Scroller scroller;

    /**
     * Called while drawing; each frame moves distance by the fling's change since the last frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The fling starts at the touch x, so only the change in getCurrX since the last
            // frame is applied to distance. flingDirection chooses the sign.
            int flingDelta = Math.abs(scroller.getCurrX() - lastFlingX);
            lastFlingX = scroller.getCurrX();
            if (flingDirection)
                distance -= flingDelta;
            else
                distance += flingDelta;
            // Same bounds as onScroll; on reaching one it returns without requesting another
            // frame, so the fling stops moving the chart.
            if (distance < -interval / 2) {
                distance = -interval / 2;
                return;
            } else if (distance > interval / 2 + (xValue.size() - 1 - count) * interval) {
                distance = interval / 2 + (xValue.size() - 1 - count) * interval;
                return;
            }
            postInvalidate();
        }
    }
}
