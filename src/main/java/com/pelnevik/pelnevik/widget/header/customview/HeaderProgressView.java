/*
 * Draws a center icon with two small point icons circling it, gray while idle and light once
 * started. Two 2000 ms animators repeat forever from 0 to 360. Their update listeners are added on
 * window attach and removed on detach; each update stores an angle and posts a redraw. startAnim
 * and stopAnim flip isStart, which picks the bitmap set in onDraw, and stopAnim also puts both
 * angles back to 0. All bitmaps are scaled once, in the constructor.
 */
package com.pelnevik.pelnevik.widget.header.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.SysUtil;

public class HeaderProgressView extends View {
    private ValueAnimator animator;
    private ValueAnimator animator2;
    private Bitmap centerIconGray,centerIconLight;
    private Bitmap ciclerIconLight,ciclerGray;
    private int endAngle=0,endAngle2 = 0;
    private boolean isStart=false;
    private int centerBitmapWidth,centerBitmapHeight,pointBitmapWidth;


    public HeaderProgressView(Context context) {
        super(context);
        init();
    }



    private void init() {
        animator=new ValueAnimator();
        // Integer angles let the update listener cast the value to int; the ease-in-out curve
        // makes this point slow near the start and end of each turn.
        animator=ValueAnimator.ofInt(0,360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator2=new ValueAnimator();
        // Accelerate only, so the second point starts each turn slowly and is fastest just before
        // it wraps back to 0.
        animator2=ValueAnimator.ofInt(0,360);
        animator2.setDuration(2000);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new AccelerateInterpolator());

        // Center bitmaps are SysUtil.dpTopx(22) by SysUtil.dpTopx(16); point bitmaps are square
        // with side SysUtil.dpTopx(10).
        centerBitmapWidth = SysUtil.dpTopx(22);
        centerBitmapHeight = SysUtil.dpTopx(16);
        pointBitmapWidth = SysUtil.dpTopx(10);
        centerIconGray=resetBitmapSize(R.drawable.icon_header_center_gray,centerBitmapWidth,centerBitmapHeight);


        centerIconLight=resetBitmapSize(R.drawable.icon_header_center_light,centerBitmapWidth,centerBitmapHeight);

        ciclerGray=resetBitmapSize(R.drawable.icon_header_point_gray,pointBitmapWidth,pointBitmapWidth);


        ciclerIconLight=resetBitmapSize(R.drawable.icon_header_point_light,pointBitmapWidth,pointBitmapWidth);

    }

    /**
     * Decodes the resource and scales x and y separately to exactly w by h, so the aspect ratio is
     * not kept. For example, a 44x32 source fitted to 22x16 gets a factor of 0.5 on both axes; the
     * last argument turns on filtering.
     */
    private Bitmap resetBitmapSize(int imgSrc, int w,int h) {
        Bitmap endBitmap = BitmapFactory.decodeResource(getResources(), imgSrc);
        int bitmapW = endBitmap.getWidth(); // 得到图片宽
        int bitmapH = endBitmap.getHeight(); // 得到图片高
        Matrix ma = new Matrix();
        float wSc = (float) w / bitmapW; // 宽缩放的倍率
        float hSc = (float) h / bitmapH; // 高缩放的倍率
        ma.postScale(wSc, hSc);
        return Bitmap.createBitmap(endBitmap, 0, 0, bitmapW, bitmapH, ma, true);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate is used so the redraw can be requested from any thread.
                endAngle=(int) animation.getAnimatedValue();
                postInvalidate();
            }
        });


        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endAngle2=(int) animation.getAnimatedValue();
                postInvalidate();
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listeners here stops a later attach from stacking duplicates. The animators
        // themselves are not cancelled.
        animator.removeAllUpdateListeners();
        animator2.removeAllUpdateListeners();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content this falls back to the suggested minimum; an exact spec keeps its
        // size.
        int width=resolveSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        int height=resolveSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=getWidth();
        int height=getHeight();
        Bitmap icon;
        icon=isStart?centerIconLight:centerIconGray;
        canvas.drawBitmap(icon,width/2-centerBitmapWidth/2,height/2-centerBitmapHeight/2,new Paint());

        Matrix matrix=new Matrix();
        // The point's top-left corner sits centerBitmapWidth to the right of the center and is
        // then rotated about the center. With a 200x100 view and centerBitmapWidth 44 it starts at
        // (144,50); at 90 degrees it is at (100,94), below the center.
        matrix.postTranslate(width/2+centerBitmapWidth,height/2);
        matrix.postRotate(endAngle,width/2,height/2);
        icon=isStart?ciclerIconLight:ciclerGray;
        canvas.drawBitmap(icon,matrix,new Paint());

        Matrix matrix2=new Matrix();
        // The second point mirrors the first: its right edge starts centerBitmapWidth to the left
        // of the center.
        matrix2.postTranslate(width/2-centerBitmapWidth-pointBitmapWidth,height/2f);
        matrix2.postRotate(endAngle2,width/2,height/2);
        icon=isStart?ciclerIconLight:ciclerGray;
        canvas.drawBitmap(icon,matrix2,new Paint());

    }

    public void startAnim() {
        if(animator!=null) {
            // isStart is set first so the frames the animators trigger use the light bitmaps.
            isStart=true;
            animator.start();
            animator2.start();
        }
    }

    public void stopAnim() {
        if(animator!=null) {
            isStart=false;
            animator.cancel();
            animator2.cancel();
            // cancel leaves the last angle in place, so both angles are zeroed here. No redraw is
            // posted, so the gray icons at the start positions appear on the next draw.
            endAngle=0;
            endAngle2=0;
        }
    }
}
