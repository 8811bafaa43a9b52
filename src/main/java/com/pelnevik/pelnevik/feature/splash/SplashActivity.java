/*
 * Drives app launch. When SPManager.getFirstLaunch() is false, it fetches the privacy agreement
 * and waits for the user to accept it; when true, it goes straight to startup reporting and an
 * optional permission request. After a 1.5 s delay, gotoMain either opens GuideActivity or
 * requests a splash picture and shows it with a three-second skip countdown. A 3 s fallback timer
 * opens MainActivity if the picture step has not taken over. Timers, the picture request and the
 * countdown all go into mDisposable, so clearing it stops the other pending paths from also
 * navigating.
 */
package com.pelnevik.pelnevik.feature.splash;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.ImglistBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.core.base.rx.RxActivity;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.splash.guide.GuideActivity;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.JFPrivateDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.JFPrivateOnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends RxActivity implements IBackable {
    TextView tvYears;
    ImageView ivImage;
    TextView tvJump;
    TextView tvCompany;
    LinearLayout LinearLayout;

    /**
     * The fallback, countdown and skip paths clear this before navigating, which cancels every
     * other pending timer and the picture request so only one path starts MainActivity.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();
    private Disposable mFallback;//3秒兜底跳转
    private String addressUrl;//图片的跳转地址
    private String type;//图片的类型
    private boolean isPause;//activity是否处于暂停状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvYears = findViewById(R.id.tv_years);
        ivImage = findViewById(R.id.iv_image);
        tvJump = findViewById(R.id.tv_jump);
        LinearLayout = findViewById(R.id.activity_splash_lin);
        initView();

    }

    protected void initView() {
        tvYears.setText(DateUtil.getNowYears());

        if (!SPManager.getFirstLaunch()) {
            //需要加载隐私协议信息
            getAgreementInfo();
        } else {
            initPermissions();
        }
    }

    /**
     * Reads the whole asset with a single read sized by available() and decodes it with the
     * platform default charset; on IOException it returns an empty string.
     */
    private String getContent(String assetsFileName) {
        AssetManager am = this.getAssets();
        String fileContent = "";
        try {
            InputStream is = am.open(assetsFileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            fileContent = new String(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * Every outcome (success, unsuccessful flag or error) stores a title and content in SPManager
     * first, because privateDialogTwo reads them back from there. On success only the first Data
     * entry is used.
     */
    private void getAgreementInfo() {
        HttpManage.getAgreementInfo("2")
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(atBean -> {
                    if (atBean.success) {
                        SPManager.putPrivateContent(atBean.bean.Data.get(0).data);
                        SPManager.putPrivateTitle(atBean.bean.Data.get(0).title);
                        privateDialogTwo();
                    } else {
                        SPManager.putPrivateTitle("用户隐私条款");
                        SPManager.putPrivateContent(getContent("yinsixieyi"));
                        privateDialogTwo();
                    }
                }, throwable -> {
                    //至少确保有隐私协议，先把本地更新到sp中
                    SPManager.putPrivateTitle("用户隐私条款");
                    SPManager.putPrivateContent(getContent("yinsixieyi"));
                    privateDialogTwo();
                });
    }

    private void privateDialogTwo() {
        // Tapping outside cannot dismiss this dialog, so the user has to pick a button.
        new JFPrivateDialog.Builder(this)
                .setTitle(SPManager.getPrivateTitle())
                .setMessage(SPManager.getPrivateContent())
                .setIsCanceledOnTouchOutside(false)
                .setOnDialogCallback(new JFPrivateOnDialogCallback() {
                    @Override
                    public void onLeftButton(JFPrivateDialog dialog) {
                        // The confirmation opens on top without dismissing the agreement dialog:
                        // its left button returns the user to the agreement, and its right button
                        // finishes the activity.
                        new JFBaseDialog.Builder(SplashActivity.this)
                                .setMessage("基于提供服务的需要，我们必须获取少量个人信息，我司承诺，不会将您的个人信息泄露或挪为他用。如拒绝，本平台无法正常为您服务，敬请谅解。")
                                .setLeftBtnLabel("取消")
                                .setRightBtnLabel("继续不同意")
                                .setOnDialogCallback(new OnDialogCallback() {
                                    @Override
                                    public void onLeftButton(JFBaseDialog dialog) {
                                        dialog.dismiss();
                                    }


                                    @Override
                                    public void onRightButton(JFBaseDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create().show();
                    }

                    @Override
                    public void onRightButton(JFPrivateDialog dialog) {
                        // Accepting is the only way past the agreement to initPermissions.
                        dialog.dismiss();
                        initPermissions();
                    }
                }).create().show();
    }

    private void initPermissions() {
        JFApp.getInstance().next();

        // 启动监测
        CensusHelper.requestCRM(this, "z4", "启动事件", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");

        // READ_PHONE_STATE and READ_SMS are requested only when the UMENG_CHANNEL manifest
        // metadata equals JF_9996; gotoMain then runs on the result whether granted or denied,
        // since the boolean is ignored.
        if (!"JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
            gotoMain();
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS)
                    .subscribe(b -> gotoMain());
        }
    }

    private void gotoMain() {
        // The 1.5 s delay is added to mDisposable so onDestroy cancels it if the user leaves
        // first.
        Completable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable) -> mDisposable.add(disposable))
                .subscribe(() -> {
                    if (SPManager.getFirstLaunch()) {
                        // A 3 s fallback opens MainActivity if getImg has neither navigated
                        // away nor shown the ad.
                        mFallback = Completable.timer(3000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe((disposable) -> mDisposable.add(disposable))
                                .subscribe(() -> {
                                    // Clearing here also cancels getImg's picture request, so a
                                    // late response cannot start MainActivity a second time.
                                    mDisposable.clear();
                                    MainActivity.startActivityForCleanTop(SplashActivity.this, -1);
                                    finish();
                                });
                        // mFallback is assigned before getImg is called, so getImg's success path
                        // can always dispose it.
                        getImg();
                    } else {
                        GuideActivity.startActivity(SplashActivity.this);
                        finish();
                    }
                });
    }

    private void getImg() {
        mDisposable.add(DataHelper.getPicture().subscribe(bean -> {
            if (bean.IsSuccess) {
                if (bean != null && bean.Data != null) {
                    for (int i = 0; i < bean.Data.size(); i++) {
                        ImglistBean.DataBean dataBean = bean.Data.get(i);
                        // Only the first entry of type "4" is used; its url becomes the tap target
                        // for the picture.
                        if (dataBean.type.equals("4")) {
                            type = dataBean.type;
                            String imageUrl = dataBean.imgUrl;
                            addressUrl = dataBean.url;
                            Glide.with(this)
                                    .load(imageUrl)
                                    .apply(RequestOptions.centerCropTransform())
                                    .into(ivImage);
                            break;
                        }
                    }
                    // type stays null when no entry matched, so MainActivity opens straight away;
                    // unsuccessful responses, a null Data list and errors do the same.
                    if (!"4".equals(type)) {
                        ivImage.setVisibility(View.GONE);
                        tvJump.setVisibility(View.GONE);
                        MainActivity.startActivityForCleanTop(this, -1);
                        finish();
                    } else {
                        ivImage.setVisibility(View.VISIBLE);
                        tvJump.setVisibility(View.VISIBLE);
                        tvJump.setText(getString(R.string.splash_activity_jump3));
                        LinearLayout.setVisibility(View.GONE);
                        // The countdown takes over from the fallback, so the fallback is stopped
                        // here, otherwise it would open MainActivity in the middle of the
                        // countdown.
                        mFallback.dispose();
                        jumpToMain();
                    }
                } else {
                    MainActivity.startActivityForCleanTop(this, -1);
                    finish();
                }
            } else {
                MainActivity.startActivityForCleanTop(this, -1);
                finish();
            }
        }, throwable -> {
            MainActivity.startActivityForCleanTop(this, -1);
            finish();
        }));
    }

    private void isJump() {
        // From API 29 on, if the activity is paused when the countdown ends, it only finishes and
        // does not bring MainActivity forward; below API 29 it always opens MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            L.d("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT + "  >=Q");
            //如果isPause为true则finish此activity
            if (isPause) {
                mDisposable.clear();
                finish();
            } else {
                //否则跳转首页
                mDisposable.clear();
                MainActivity.startActivityForCleanTop(this, -1);
                finish();
            }
        } else {
            mDisposable.clear();
            L.d("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT + "  <Q");
            MainActivity.startActivityForCleanTop(this, -1);
            finish();
        }
    }


    public void jumpToMain() {
        // interval emits 0, 1, 2, 3 with the first value after 300 ms and then one per second;
        // mapped as 3 - n, the label shows 3, 2, 1 at about 0.3, 1.3 and 2.3 s and reaches 0 at
        // about 3.3 s, which calls isJump.
        Observable.interval(300, 1000, TimeUnit.MILLISECONDS)
                .take(4)
                .map(aLong -> (3 - aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable) -> {
                    mDisposable.add(disposable);
                })
                .subscribe(aLong -> {
                    if (aLong == 0) {
                        tvJump.setText("跳过广告");
                        isJump();
                    } else {
                        tvJump.setText("跳过广告 " + String.valueOf(aLong));
                    }
                });

        tvJump.setOnClickListener(v -> {
            // Clearing stops the countdown so isJump cannot also navigate after this tap.
            mDisposable.clear();
            MainActivity.startActivityForCleanTop(this, -1);
            finish();
        });
        ivImage.setOnClickListener(v -> {
            // Tapping the picture also stops the countdown; with no link it opens MainActivity by
            // a plain intent rather than startActivityForCleanTop.
            mDisposable.clear();
            if (TextUtils.isEmpty(addressUrl)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                //先打开首页，再在其上打开广告页
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(this, MainActivity.class);
                intents[1] = new Intent(this, WebViewActivity.class);
                intents[1].putExtra("link", WebHelper.checkParam(addressUrl));
                // startActivities stacks WebViewActivity above MainActivity, so backing out of the
                // web page lands on MainActivity.
                startActivities(intents);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by isJump on API 29 and above to decide whether to bring MainActivity forward.
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending timer, countdown or picture request, so none of them navigates after
        // the activity is gone.
        mDisposable.clear();
    }
}
