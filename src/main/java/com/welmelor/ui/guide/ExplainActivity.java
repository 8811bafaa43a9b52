/*
 * Walks the user through three one-time instruction layers. Progress is kept as three boolean
 * flags in the "guide" preferences. Each tap on a next button calls showNext, which shows the
 * first step not yet marked, marks it, and finishes once all three are marked. startReal opens the
 * screen only while some step is still unmarked.
 */
package com.welmelor.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmelor.R;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

public class ExplainActivity extends Activity {

    private ViewGroup LayFirst;
    private ViewGroup LaySecond;
    private ViewGroup LayThred;
    private SPUtils mSp;
    private ImageView imageView;

    public void setStateBar() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_explain);
        imageView = (ImageView) findViewById(R.id.imageView);
        mSp = new SPUtils(this, "guide");
        initView();
    }

    private void initView() {
        LayFirst = (ViewGroup) findViewById(R.id.layout_one);
        LaySecond = (ViewGroup) findViewById(R.id.layout_two);
        LayThred = (ViewGroup) findViewById(R.id.layout_three);
        // Every layer starts hidden so that showNext alone decides which one is visible.
        hideAll();
        findViewById(R.id.tv_next_one).setOnClickListener(clickListener);
        findViewById(R.id.tv_next_two).setOnClickListener(clickListener);
        findViewById(R.id.tv_next_three).setOnClickListener(clickListener);
        // Called once here to show the first unseen step on open; if all three flags are already
        // set, the activity finishes straight away.
        showNext();
    }

    public void hideAll() {
        LayFirst.setVisibility(View.INVISIBLE);
        LaySecond.setVisibility(View.INVISIBLE);
        LayThred.setVisibility(View.INVISIBLE);
    }

    public void showNext() {

        boolean stepOne = mSp.getBoolean("stepOne");
        boolean stepTwo = mSp.getBoolean("stepTwo");
        boolean stepThree = mSp.getBoolean("stepThree");
        // Each flag is written before its layer is shown, so a step counts as seen even if the
        // user leaves without tapping next. For example, with stepOne true and stepTwo false, this
        // call sets stepTwo and shows the second layer.
        if (!stepOne) {
            mSp.putBoolean("stepOne", true);
            showPrice1();
            return;
        }

        // two
        if (!stepTwo) {
            mSp.putBoolean("stepTwo", true);
            showPrice2();
            return;
        }

        // three
        if (!stepThree) {
            mSp.putBoolean("stepThree", true);
            showCun();
            return;
        }
        // Reached only when all three flags were already true on entry, which happens after the
        // third layer's next button is tapped.
        finish();
    }

    public void showPrice1() {
        // Hiding everything first keeps exactly one layer visible at a time.
        hideAll();
        LayFirst.setVisibility(View.VISIBLE);
    }

    public void showPrice2() {
        hideAll();
        LaySecond.setVisibility(View.VISIBLE);
    }

    public void showCun() {
        hideAll();
        LayThred.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves all three next buttons, because the stored flags decide the next step,
     * not the button that was tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showNext();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the guide stays on
        // top of the task when the app is reopened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 直接退出到 后台
            ExplainActivity.this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static boolean canReal (Context context){
        SPUtils mSp = new SPUtils(context, "guide");
        boolean stepOne = mSp.getBoolean("stepOne");
        boolean stepTwo = mSp.getBoolean("stepTwo");
        boolean stepThree = mSp.getBoolean("stepThree");
        // Returns false only when all three steps are marked; any unmarked step means the guide
        // should still run.
        if(stepOne&&stepTwo&&stepThree){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 判断
     * 用户是否要进行相关教程
     */
    public static void startReal(Context context) {
        if (!canReal(context))return;
        Intent intent = new Intent(context, ExplainActivity.class);
        context.startActivity(intent);
    }
}
