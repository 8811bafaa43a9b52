/*
 * Pull-to-refresh header for the SmartRefreshLayout API that stacks an optional wave, ripple and
 * dot layer under a spinning progress view and a status label. The refresh layout drives it in
 * turn: onPulling/onReleasing stretch the wave and dots, onStartAnimator bounces the wave and
 * fades the dots before starting the spinner, and onFinish stops the spinner and plays the ripple.
 * onStateChanged puts the label text and resets ripple and dots for the next pull. The optional
 * layers exist only when built from XML, so every use of them is null-checked.
 */
package com.pelnevik.pelnevik.widget.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.header.customview.HeaderProgressView;
import com.pelnevik.pelnevik.widget.header.customview.RippleView;
import com.pelnevik.pelnevik.widget.header.customview.RoundDotView;
import com.pelnevik.pelnevik.widget.header.customview.WaveView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * wave header implementation.
 */
public class RippleHeader extends FrameLayout implements RefreshHeader {

    /**
     * Read from the srlEnableHorizontalDrag attribute and reported to the layout through
     * isSupportHorizontalDrag; only when true does onHorizontalDrag get offsets to shift the wave.
     */
    private boolean mEnableHorizontalDrag = false;

    /**
     * Label texts picked by onStateChanged; being static and non-final, assigning one changes the
     * text for every header.
     */
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "刷新中";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    private WaveView mWaveView;
    private RippleView mRippleView;
    private RoundDotView mDotView;
    private HeaderProgressView progressView;
    private TextView textView;
    
    /**
     * Decides in initView whether the wave, ripple and dot views are created.
     */
    private boolean isShowWave = true;
    
    @SuppressWarnings("unused")
    public RippleHeader(Context context) {
        super(context);
        // The field starts true, so clearing it before initView means a header built in code gets
        // only the spinner and label, and the color setters and wave updates do nothing.
        isShowWave = false;
        initView(context,null,0);
    }

    @SuppressWarnings("unused")
    public RippleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("all")
    public RippleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }
    
    /**
     * Builds the child views, adds them in back-to-front order so the label is drawn on top, then
     * applies XML attributes; must run after isShowWave is settled.
     */
    private void initView(Context context,AttributeSet attrs, int defStyleAttr){
        RippleHeader self = this;
        self.setMinimumHeight(DensityUtil.dp2px(100));

        if(isShowWave){
            mWaveView = new WaveView(context);
            mRippleView = new RippleView(context);
            mDotView = new RoundDotView(context);
        }
        progressView = new HeaderProgressView(context);
        
        textView = new TextView(context);
        textView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0,0,0,DensityUtil.dp2px(5));
        textView.setTextColor(this.getResources().getColor(R.color.text_gray));
        textView.setTextSize(12);

        // In the layout editor only the wave is added, given a head height of 1000 so it shows in
        // the preview; ripple and dots are left out.
        if (self.isInEditMode()) {
            if(mWaveView != null)addView(mWaveView, -1, -1);
            if(mWaveView != null)mWaveView.setHeadHeight(1000);
            
            addView(progressView, -1, -1);
            addView(textView, -1, -1);
        } else{
            if(mWaveView != null && mDotView != null && mRippleView != null){
                addView(mWaveView, -1, -1);
                addView(mRippleView, -1, -1);
                addView(mDotView, -1, -1);
            }
            
            addView(progressView, -1, -1);
            addView(textView, -1, -1);
        }

        // A color of 0 counts as unset, so an attribute that resolves to 0 is ignored and the
        // child views keep their own colors.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BezierRadarHeader);
        mEnableHorizontalDrag = ta.getBoolean(R.styleable.BezierRadarHeader_srlEnableHorizontalDrag, mEnableHorizontalDrag);
        int primaryColor = ta.getColor(R.styleable.BezierRadarHeader_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.BezierRadarHeader_srlAccentColor, 0);
        if (primaryColor != 0) {
            setPrimaryColor(primaryColor);
        }
        if (accentColor != 0) {
            setAccentColor(accentColor);
        }
        ta.recycle();
    }

    public RippleHeader setPrimaryColor(@ColorInt int color) {
        if(mWaveView != null){
            mWaveView.setWaveColor(color);
        }
        return this;
    }

    /**
     * The accent color goes to both the dots and the front color of the ripple.
     */
    public RippleHeader setAccentColor(@ColorInt int color) {
        if(mDotView != null){
            mDotView.setDotColor(color);
        }

        if(mRippleView != null){
            mRippleView.setFrontColor(color);
        }
        return this;
    }

    public RippleHeader setPrimaryColorId(@ColorRes int colorId) {
        setPrimaryColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public RippleHeader setAccentColorId(@ColorRes int colorId) {
        setAccentColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public RippleHeader setEnableHorizontalDrag(boolean enabled) {
        mEnableHorizontalDrag = enabled;
        // Turning drag off also sets the wave's horizontal offset to -1; turning it on leaves the
        // offset until the next drag.
        if (!enabled && mWaveView != null) {
            mWaveView.setWaveOffsetX(-1);
        }
        return this;
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // First color is primary, second is accent; extra entries are ignored and an empty array
        // changes nothing.
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale style lets the layout resize the header as it is pulled instead of moving it as a
        // fixed block.
        return SpinnerStyle.Scale;
    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {
        if(mWaveView != null){
            // The wave head grows up to the header height, and any pull past it becomes wave
            // height at 1.9 times: header 100, offset 150 gives head 100 and wave (150-100)*1.9 =
            // 95.
            mWaveView.setHeadHeight(Math.min(headerHeight, offset));
            mWaveView.setWaveHeight((int) (Math.max(0, offset - headerHeight) * 1.9f));
        }
        if(mDotView !=null ) mDotView.setFraction(percent);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return mEnableHorizontalDrag;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        if(mWaveView != null){
            mWaveView.setWaveOffsetX(offsetX);
            mWaveView.invalidate();
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        // Same mapping as pulling, so the wave shrinks back smoothly while the layout springs to
        // refresh height.
        onPulling(percent, offset, headerHeight, extendHeight);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(final RefreshLayout layout, int headerHeight, int extendHeight) {
        if(mWaveView != null){
            mWaveView.setHeadHeight(headerHeight);
            // Keyframes from the current wave height through 0, -80%, 0, -40%, 0 give a damped
            // bounce; with height 95 that is 95, 0, -76, 0, -38, 0.
            ValueAnimator animator = ValueAnimator.ofInt(
                    mWaveView.getWaveHeight(), 0, -(int) (mWaveView.getWaveHeight() * 0.8), 0, -(int) (mWaveView.getWaveHeight() * 0.4f), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame halves the keyframe value, so the example sets 47, 0, -38, 0,
                    // -19, 0 over 800 ms.
                    mWaveView.setWaveHeight((Integer) animation.getAnimatedValue() / 2);
                    mWaveView.invalidate();
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(800);
            animator.start();
        }

        // Separately, the dots fade from alpha 1 to 0 in 300 ms, then are hidden, and the spinner
        // starts 200 ms later.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f,0f);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (mDotView!=null) mDotView.setVisibility(INVISIBLE);
                //显示进度旋转动画
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.startAnim();
                    }
                },200);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (mDotView!=null) mDotView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The spinner keeps turning for 500 ms while the ripple reveal plays.
        layout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.stopAnim();
            }
        },500);
        if(mRippleView != null){
            mRippleView.setVisibility(View.VISIBLE);
            mRippleView.startReveal();
        }
        // The refresh layout waits these 400 ms before finishing, which gives the ripple time to
        // show.
        return 400;
    }

    //state changed
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Undoes onStartAnimator and onFinish, hiding the ripple and restoring the dots, so
            // the next pull starts fresh; skipped when those views were never built.
            case None: {

                if(mRippleView != null && mDotView !=null ){
                    mRippleView.setVisibility(GONE);
                    mDotView.setAlpha(1f);
                    mDotView.setVisibility(VISIBLE);
                }
            }
            break;
            // States not listed here leave the label text as it was.
            case PullDownToRefresh:
                textView.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case Refreshing:
                textView.setText(REFRESH_HEADER_REFRESHING);
                break;
            case ReleaseToRefresh:
                textView.setText(REFRESH_HEADER_RELEASE);
                break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {}
    
    /**
     * Stops the spinner at once, without the delay used by onFinish.
     */
    public void cancleAllAnima(){
        if(progressView != null){
            progressView.stopAnim();
        }
    }
}
