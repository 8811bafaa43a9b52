/*
 * Launch screen that sets up an immersive window with dark status-bar icons and starts the API
 * address refresh. After one second it opens MainActivity if the history flag says the app has
 * been used before, or GuideActivity otherwise, and then finishes itself.
 */
package com.welmelor.ui.guide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welmelor.R;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.rxjava.AnScheduler;
import com.welmelor.tools.ActivityUtil;
import com.welmelor.ui.main.MainActivity;
import com.pelnevik.pelnevik.utils.sp.SPUtils;
import com.welmelor.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    private Handler handler = new Handler();
    private SPUtils history = HistoryDB.getHistory();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_splash);

        StatusBarUtil.immersive(this);

        setDarkStatus(true);

        initView();

        AntApiHelper.getApiConfig();
        // Applies the cached config right away; getApiConfig above replaces it only when its
        // network response arrives.
        AntApiHelper.updateApiUrl();
    }

    private void initView() {
        // Both branches wait 1000 milliseconds; the returning-user path uses the Handler and the
        // first-run path uses the Rx delay.
        if (history.getBoolean(HistoryDB.APP_USED)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtil.startActivity(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.finish();
                }
            }, 1000);
        } else {
            delayIntentToActivity(1000, GuideActivity.class);
        }
    }


    /**
     * 设置状态栏深色文字
     */
    protected void setDarkStatus(boolean dark) {
        // >=6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 (M) and later, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists; on
            // older versions nothing changes. Drawing system bar backgrounds and clearing
            // translucency let the light status bar flag take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // Starts from the current flags so only the light-status-bar bit changes:
                // dark=true sets it, giving dark icons, and false clears it.
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 延时跳转
     */
    private void delayIntentToActivity(final long millisecond,
                                       final Class<? extends Activity> classNeedToInto) {
        // Emits the target class once after the given delay, then starts that activity and
        // finishes the splash so it is not left on the back stack.
        Observable.just(classNeedToInto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AnScheduler.main())
                .delay(millisecond, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Class<? extends Activity>>() {
                    @Override
                    public void accept(Class<? extends Activity> activityClass) {
                        ActivityUtil.startActivity(SplashActivity.this, activityClass);
                        SplashActivity.this.finish();
                    }
                });
    }
}
