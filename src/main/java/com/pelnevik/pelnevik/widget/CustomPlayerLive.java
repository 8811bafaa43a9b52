/*
 * A JzvdStd video player that uses its own layout, which must contain ll_bottom_text, and shows
 * that bottom container while hiding the title, time and progress views in normal and fullscreen
 * modes. setUp and the two screen-switch overrides reapply these visibilities after the base class
 * has done its work. On the video surface, releasing a finger after a position drag skips the base
 * touch handling. Most other overrides only call super, some adding a log line.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.pelnevik.pelnevik.R;

public class CustomPlayerLive extends JzvdStd {

    /**
     * Assigned in init; it is null if the layout has no ll_bottom_text, and setUp and the screen
     * switches then throw.
     */
    LinearLayout llBottomText;

    public CustomPlayerLive(Context context) {
        super(context);
    }

    public CustomPlayerLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The lookup comes after super.init so the views from getLayoutId's layout are already in
        // place.
        super.init(context);
        llBottomText = (LinearLayout) findViewById(R.id.ll_bottom_text);
    }

    @Override
    public int getLayoutId() {
        // Replaces the stock layout, so this layout must also provide every id the base class
        // looks up.
        return R.layout.layout_jz_std_live;
    }

    @Override
    public void onClick(View v) {
        // super handles the click first; the id branches below only log.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i("JZVD", "onClick: fullscreen button");
        } else if (i == R.id.start) {
            Log.i("JZVD", "onClick: start button");
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // mChangePosition comes from the base class and is set during a position drag.
                    // Returning false here on ACTION_UP bypasses super.onTouch, so the base
                    // class's release handling for that gesture does not run.
                    if (mChangePosition) {
                        Log.i("JZVD", "Touch screen seek position");
                        return false;
                    }
                    break;
            }
        }
        return super.onTouch(v, event);
    }


    @Override
    public void setUp(String url, String title, int screen) {
        // The url and title are wrapped in a JZDataSource. Only screen value 0 triggers the
        // visibility changes; other values keep the base layout's visibility.
        super.setUp(new JZDataSource(url, title), screen);
        if (screen == 0) {
            //根据自己的需求，是否显示自定义字控件
            llBottomText.setVisibility(VISIBLE);
            // INVISIBLE keeps the view's space in the layout, while GONE removes it, so the title
            // and total time still reserve room.
            titleTextView.setVisibility(INVISIBLE);
            currentTimeTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            totalTimeTextView.setVisibility(INVISIBLE);
        }
    }


    //Seekbar停止滚动的时候触发,多用于视频播放时拖动进度条，设置播放位置
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public void gotoScreenFullscreen() {
        // Logged before super, so screen shows the mode being left.
        Log.i("JZVD", "goto Fullscreen" + screen);

        super.gotoScreenFullscreen();
        // Applied after super so these visibilities override whatever the base class set during
        // the switch; unlike normal mode, the title stays visible.
        titleTextView.setVisibility(VISIBLE);
        currentTimeTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        totalTimeTextView.setVisibility(INVISIBLE);
        llBottomText.setVisibility(VISIBLE);
    }

    @Override
    public void gotoScreenNormal() {
        Log.i("JZVD", "quit Fullscreen" + screen);

        // Repeats the screen-0 settings from setUp so leaving fullscreen returns to the same look.
        super.gotoScreenNormal();
        //根据自己的需求，是否显示自定义字控件
        llBottomText.setVisibility(VISIBLE);
        titleTextView.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        totalTimeTextView.setVisibility(INVISIBLE);
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        Log.i("JZVD", "auto Fullscreen");

    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    /**
     * This and the overrides down to onError only delegate to super, so their behavior matches
     * JzvdStd; code added here changes that default.
     */
    @Override
    public void setSystemTimeAndBattery() {
        super.setSystemTimeAndBattery();
    }

    @Override
    public void setBatteryLevel() {
        super.setBatteryLevel();
    }

    @Override
    public void onCLickUiToggleToClear() {
        super.onCLickUiToggleToClear();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
    }


    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
    }

    @Override
    public void setScreenTiny() {
        super.setScreenTiny();
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
    }


    /**
     * The state callbacks below run super first, then log the new state.
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Log.i("JZVD", "onStateNormal");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.i("JZVD", "onStatePreparing");

    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.i("JZVD", "onStatePlaying");
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Log.i("JZVD", "onStatePause");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        Log.i("JZVD", "onStateError");
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        Log.i("JZVD", "Auto complete");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }


}
