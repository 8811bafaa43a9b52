/*
 * Runs one-tap phone login through the JVerification SDK. loginAuth asks for the phone-state
 * permission, then beginLoginAuth checks that the SDK is ready, shows a progress dialog, installs
 * the auth-page look built by setUIConfig and opens the SDK's auth page. Its result callback sends
 * the user either to a token dialog or to the password login screen. One shared instance, reached
 * through get(), owns the progress dialog, while the static portrait config is shared with
 * loginTokenVerify and login, which toggle its custom loading view. Permission denial, an SDK that
 * is not ready and most failure codes fall back to LoginActivity, and every path that leaves the
 * auth page for another screen also closes it with dismissLoginAuthActivity.
 */
package com.pelnevik.pelnevik.feature.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.LoginTokenBean;
import com.pelnevik.pelnevik.feature.JVerificationDialogActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenSettingPsdActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.internal.functions.Functions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Holds no per-login state besides the progress dialog, so one instance serves every caller.
 */
public class JVerificationHelper {

    /**
     * Created by showLoadingDialog1 with the activity of the first call and reused afterwards, so
     * later shows reuse the window of that first activity.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Written by setUIConfig on each beginLoginAuth. loginTokenVerify and login read its custom
     * loading view, so it stays null, and they cannot run, until setUIConfig has run once.
     */
    public static JVerifyUIConfig portrait;

    /**
     * Every call returns the same instance, so mProgressDialog is shared by all callers.
     */
    public static JVerificationHelper get() {
        return JVerificationHelper.Holder.helper;
    }

    /**
     * Entry point for one-tap login. The activity must be a FragmentActivity because RxPermissions
     * is built from it. On API 23 and above, the phone-state permission is requested first:
     * granted leads to beginLoginAuth, and denied opens the password LoginActivity. Below API 23
     * neither branch runs, so the call returns without doing anything.
     */
    public void loginAuth(boolean activityPort, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Both branches make the same request and route the answer the same way.
            if (Build.VERSION.SDK_INT >= 30) {
                new RxPermissions((FragmentActivity)activity).request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(granted -> {
                            if (!granted){
                                ActivityUtil.startActivity(activity, LoginActivity.class);
                            }else {
                                beginLoginAuth(activityPort, activity);
                            }
                        });
            } else {
                new RxPermissions((FragmentActivity)activity).request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(granted -> {
                            if (!granted){
                                ActivityUtil.startActivity(activity, LoginActivity.class);
                            }else {
                                beginLoginAuth(activityPort, activity);
                            }
                        });
            }
        }
    }

    /**
     * Falls back to LoginActivity unless the SDK reports both successful initialization and
     * checkVerifyEnable true for this activity. Otherwise it opens the SDK auth page and routes on
     * the result code.
     */
    private void beginLoginAuth(boolean portAndLand, Activity activity){
        boolean checkVerifyEnable = JVerificationInterface.checkVerifyEnable(activity);
        if (JVerificationInterface.isInitSuccess() && checkVerifyEnable) {
            // Covers the wait for the SDK. Both the result callback and each auth-page event
            // dismiss it, whichever arrives first.
            showLoadingDialog1("正在加载...", activity);

            // The look is installed before loginAuth opens the page so the page is drawn with it.
            // This call also fills the static portrait field that the later helpers read.
            setUIConfig(portAndLand, activity);


            LoginSettings loginSettings = new LoginSettings();
            loginSettings.setTimeout(15000);
            // VerifyListener receives the final result code and content, while
            // AuthPageEventListener receives page events along the way.
            JVerificationInterface.loginAuth(activity, false, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    // on success the content is the login token, which must not be logged
                    L.d("一键登录", "[" + code + "]message=" + (code == 6000 ? "***" : content) + ", operator=" + operator);
                    // Dismissed for every result code, including the ones that cause no navigation
                    // below.
                    dismissLoadingDialog1();

                    // Per the comment above, 6000 carries the login token in content. It is
                    // URL-encoded as UTF-8, so a token such as "a+b/c" is passed on as
                    // "a%2Bb%2Fc".
                    if (code == 6000) {
                        String token = "";
                        try {
                            token = URLEncoder.encode(content, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every JVM must support, so this is not expected
                            // to run. If it did, token would stay "" and be passed on empty.
                            e.printStackTrace();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);

                        // The token goes to JVerificationDialogActivity under the key "token". The
                        // auth page is closed only after that screen is started.
                        ActivityUtil.startActivity(activity, JVerificationDialogActivity.class, bundle);
                        JVerificationInterface.dismissLoginAuthActivity();

                    } else if (code != 6002 && code != 2005) {
                        // Any code other than 6000, 6002 and 2005 lands here and switches to the
                        // password screen. 6002 and 2005 only drop the loading dialog and take no
                        // navigation step.
                        ActivityUtil.startActivity(activity, LoginActivity.class);
                        JVerificationInterface.dismissLoginAuthActivity();
                    }

                }
            }, new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                    // Any page event ends the loading dialog, so it can close as soon as the SDK
                    // reports activity on its page rather than waiting for the final result.
                    dismissLoadingDialog1();
                    L.d("一键登录,各事件监听", "[onEvent]. [" + cmd + "]message=" + msg);
                }
            });
        } else {
            ActivityUtil.startActivity(activity, LoginActivity.class);
        }
    }

    /**
     * Stores the portrait config in the static field used by loginTokenVerify and login, and hands
     * that same config to the SDK for both orientations.
     */
    private static void setUIConfig(boolean portAndLand, Activity activity) {
        portrait = getPortraitConfig(portAndLand, activity);
        getLandscapeConfig(portAndLand, activity);

        JVerificationInterface.setCustomUIWithConfig(portrait, portrait);
    }

    private static JVerifyUIConfig getPortraitConfig(boolean portAndLand, Activity activity) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        ImageView tv = new ImageView(activity);
        tv.setImageResource(R.drawable.icon_arrow_back);
        // RelativeLayout.LayoutParams take pixels, so this back arrow is 29 by 50 raw pixels,
        // while its margins are converted from 15 dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(29, 50);
        lp.setMargins(PxDpUtils.dip2px(activity, 15), PxDpUtils.dip2px(activity, 15), 0, 0);
        tv.setLayoutParams(lp);


        TextView tvwhat = new TextView(activity);
        tvwhat.setText("您好，欢迎来到恒远");
        tvwhat.setTextColor(Color.parseColor("#9f9f9f"));
        // The one-argument setTextSize uses sp, so this is 30 sp.
        tvwhat.setTextSize(30);
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp0.setMargins(PxDpUtils.dip2px(activity, 30), PxDpUtils.dip2px(activity, 110), 0, 0);
        lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvwhat.setLayoutParams(lp0);


        TextView tvtip = new TextView(activity);
        tvtip.setText("未注册的手机号会自动创建恒远账户");
        tvtip.setTextColor(Color.parseColor("#9f9f9f"));
        tvtip.setTextSize(11);
        RelativeLayout.LayoutParams lptip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A top margin alone, combined with horizontal centering, places the hint 20 dp above the
        // link row added at 410 dp.
        lptip.setMargins(0, PxDpUtils.dip2px(activity, 390), 0, 0);
        lptip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvtip.setLayoutParams(lptip);

        // Inflated without a parent, so any layout params on the XML root are dropped and only
        // those set below apply.
        View customView = LayoutInflater.from(activity).inflate(R.layout.jverification_more, null, false);
        RelativeLayout.LayoutParams lpjvcustom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpjvcustom.setMargins(0, PxDpUtils.dip2px(activity, 410), 0, 0);
        customView.setLayoutParams(lpjvcustom);


        TextView tvlogin = customView.findViewById(R.id.tv_login);
        TextView tvOpen = customView.findViewById(R.id.tv_open);
        // Each link leaves one-tap login: it starts its screen first and then closes the SDK auth
        // page.
        tvlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(activity, LoginActivity.class);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(activity, OpenNewAccountActivity.class);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });



        // Handed to the SDK as the page's loading view with setLoadingView. loginTokenVerify and
        // login show and hide it later through portrait.getCustomLoadingView().
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_progressbar, null, false);
        ProgressBar bar = loadingView.findViewById(R.id.bar);
        bar.setIndeterminate(true);//无限循环，菊花
        RelativeLayout.LayoutParams lpjviloding = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpjviloding.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(lpjviloding);



        // The agreement and policy URLs from Api.WebViewUrl get isApp and platform query
        // parameters appended. The custom views are added with false and no SDK callback, so taps
        // in the link row reach only the listeners set above.
        builder.setAuthBGImgPath("login_img_bg")
                //application navigation color 设置授权页navigation的颜色
                .setNavColor(activity.getResources().getColor(R.color.white))
                //application navigation text 设置授权页naviagtion文本内容
                .setNavText("")
                //navigation text color 授权页navigation文本颜色
                .setNavTextColor(Color.WHITE)
                //navigation icon 导航栏返回按键图标
                .setNavReturnImgPath("2131231337")
                .setNavReturnBtnRightOffsetX(20)
                .setLogoWidth(110)              // logo的宽
                .setLogoHeight(30)              // logo的高
                .setLogoHidden(false)            // hide logo true隐藏logo,false为不隐藏
                .setLogoOffsetY(60)//修改Logo图片相对于状态栏底部偏移位置
                .setLogoImgPath("2131231338")//logo图片
                .setNumberColor(Color.parseColor("#333333"))//手机号码文字颜色
                .setNumberSize(30)                //number textSize 字体大小
                .setNumFieldOffsetY(250)
                //log in button text 登录按钮文字
                .setLogBtnText("本机号码一键开户/登录")
                //log in button text size 登录按钮文字大小
                .setLogBtnTextSize(16)
                .setLogBtnHeight(75)
                //log in button margin 登录按钮偏移
                .setLogBtnOffsetY(316)
                //log in button color 登录按钮文字颜色
                .setLogBtnTextColor(activity.getResources().getColor(R.color.white))
                //log in button image
                .setLogBtnImgPath("2131230964")
                .setSloganHidden(true)
                .setPrivacyWithBookTitleMark(true)
                .setAppPrivacyOne("《客户协议》", Api.WebViewUrl.getAGREEMENT()+"?isApp=1&platform=宝富")
                .setAppPrivacyTwo("《隐私政策》", Api.WebViewUrl.getPrivacyPolicy()+"?isApp=1&platform=宝富")
                .setPrivacyTextSize(12)
                .setPrivacyText("注册即表示您同意", "，", "和", "并授权祥和使用您的本机号码")
                .setAppPrivacyColor(activity.getResources().getColor(R.color.black), Color.parseColor("#3978ce"))
                //自定义checkbox大小
                .setPrivacyCheckboxSize(18)
                //隐私栏图标
                .setUncheckedImgPath("2131231335")
                .setCheckedImgPath("2131231336")
                //隐私页面标题栏的颜色
                .setPrivacyNavColor(activity.getResources().getColor(R.color.white))
                //隐私页面标题栏的标题文字颜色
                .setPrivacyNavTitleTextColor(activity.getResources().getColor(R.color.black))
                .setPrivacyNavReturnBtn(tv)
                //toast shown when uncheck the checkbox by default 点击隐私栏后的提示
                .enableHintToast(true, Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxInCenter(true)
                .setPrivacyOffsetX(30)
                .setLoadingView(loadingView, null)

                //添加自定义的授权页控件
                .addCustomView(tvwhat, false, null)
                .addCustomView(customView, false, null)
                .addCustomView(tvtip, false, null);
        return builder.build();
    }

    /**
     * Builds one of two variants chosen by portAndland. True gives a setDialogTheme(500, 350, ...)
     * dialog with a return button and the hint toast. False gives a full page with an extra
     * navigation-bar button. Both variants add the same two 40 dp icons, whose taps only show
     * toasts.
     */
    private static JVerifyUIConfig getLandscapeConfig(boolean portAndland, Activity activity) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();


        ImageView qq = new ImageView(activity);
        qq.setImageResource(R.drawable.share_qq);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(PxDpUtils.dip2px(activity, 40), PxDpUtils.dip2px(activity, 40));
        // -1 is RelativeLayout.TRUE, so this equals addRule(ALIGN_PARENT_LEFT). The same holds for
        // ALIGN_PARENT_RIGHT below.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        ImageView weixin = new ImageView(activity);
        weixin.setImageResource(R.drawable.share_weixin);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(PxDpUtils.dip2px(activity, 40), PxDpUtils.dip2px(activity, 40));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // The branches differ in icon margins (235 dp versus 100 dp from the top, 200 dp in from
        // the aligned side) and in the logo, number, slogan and button offsets.
        if (portAndland) {
            lp1.setMargins(PxDpUtils.dip2px(activity, 200), PxDpUtils.dip2px(activity, 235), 0, 0);
            qq.setLayoutParams(lp1);

            lp2.setMargins(0, PxDpUtils.dip2px(activity, 235), PxDpUtils.dip2px(activity, 200), 0);
            weixin.setLayoutParams(lp2);

            ImageButton tv = new ImageButton(activity);
            tv.setImageResource(R.drawable.umcsdk_return_bg);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dp-converted margins on the icons.
            lp.setMargins(10, 10, 0, 0);
            tv.setLayoutParams(lp);

            builder.setAuthBGImgPath("main_bg") //设置背景图片(项目中的drawable文件夹必须要有此图片,否则报错,引入报名.R)
                    .setNavColor(0xff0086d0)  //设置导航栏颜色
                    .setNavText("登录")  //设置导航栏标题
                    .setNavTextColor(0xffffffff) //设置导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg") //设置返回按钮图标
                    .setLogoWidth(70)  //设置logo宽度（单位是 dp）
                    .setLogoHeight(70)  //设置logo高度（单位是 dp）
                    .setLogoHidden(false) //显示logo
                    .setNumberColor(0xff333333) //设置号码栏字体颜色
                    .setLogBtnText("本机号码一键登录") //设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) //设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") //设置登录按钮图片（按钮点击效果请在自己的图片里设置）
                    .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") //应用隐私条款1
                    .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") //应用隐私条款2
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) //设置隐私条款默认文字颜色和App自定义内容文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image") //设置复选框图标（不选中时）
                    .setCheckedImgPath("umcsdk_check_image") //设置复选框图标（选中时）
                    .setSloganTextColor(0xff999999)  //设置slogan文字颜色
                    .setLogoOffsetY(25) //设置logo相对于标题栏下边缘y偏移
                    .setLogoImgPath("logo_cm")   //设置logo图片(项目中的drawable文件夹必须要有此图片,否则报错.R)
                    .setNumFieldOffsetY(120)  //设置号码栏相对于标题栏下边缘y偏移
                    .setSloganOffsetY(155)  //设置slogan相对于标题栏下边缘y偏移
                    .setLogBtnOffsetY(180)  //设置登录按钮相对于标题栏下边缘y偏移
                    .setPrivacyOffsetY(10) //设置隐私条款相对于屏幕下边缘y偏移
                    .setDialogTheme(500, 350, 0, 0, false)  //设置dialog主题

                    .enableHintToast(true, null)  //启用隐私条款未勾选提示

                    .addCustomView(qq, true, new JVerifyUIClickCallback() { //添加自定义的授权页控件

                        // As the two toast texts state, the true flag on this view makes the SDK
                        // close the auth page after the tap, and the false flag on the next view
                        // keeps it open.
                        @Override
                        public void onClicked(Context context, View view) { //控件的点击回调，context可用于跳转Activity

                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    }).addCustomView(weixin, false, new JVerifyUIClickCallback() {

                        @Override
                        public void onClicked(Context context, View view) {

                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    }).addCustomView(tv, true, null);
        } else {
            lp1.setMargins(PxDpUtils.dip2px(activity, 200), PxDpUtils.dip2px(activity, 100), 0, 0);
            qq.setLayoutParams(lp1);

            lp2.setMargins(0, PxDpUtils.dip2px(activity, 100), PxDpUtils.dip2px(activity, 200), 0);
            weixin.setLayoutParams(lp2);


            //声明自定义布局中的button
            Button cb = new Button(activity);
            cb.setText("导航栏按钮");
            cb.setTextColor(0xff3a404c);
            // Unlike the one-argument form used elsewhere, the unit is given explicitly as sp.
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            cb.setLayoutParams(lp);

            builder.setAuthBGImgPath("main_bg") //设置背景图片(项目中的drawable文件夹必须要有此图片,否则报错,引入报名.R)
                    .setNavColor(0xff0086d0)  //设置导航栏颜色
                    .setNavText("登录")  //设置导航栏标题
                    .setNavTextColor(0xffffffff) //设置导航栏标题颜色
                    .setNavReturnImgPath("umcsdk_return_bg") //设置返回按钮图标
                    .setLogoWidth(70)  //设置logo宽度（单位是 dp）
                    .setLogoHeight(70)  //设置logo高度（单位是 dp）
                    .setLogoHidden(false) //显示logo
                    .setNumberColor(0xff333333) //设置号码栏字体颜色
                    .setLogBtnText("本机号码一键登录") //设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) //设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") //设置登录按钮图片（按钮点击效果请在自己的图片里设置）
                    .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") //应用隐私条款1
                    .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") //应用隐私条款2
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) //设置隐私条款默认文字颜色和App自定义内容文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image") //设置复选框图标（不选中时）
                    .setCheckedImgPath("umcsdk_check_image") //设置复选框图标（选中时）
                    .setSloganTextColor(0xff999999)  //设置slogan文字颜色
                    .setLogoOffsetY(30) //设置logo相对于标题栏下边缘y偏移
                    .setLogoImgPath("logo_cm")   //设置logo图片(项目中的drawable文件夹必须要有此图片,否则报错.R)
                    .setNumFieldOffsetY(150)  //设置号码栏相对于标题栏下边缘y偏移
                    .setSloganOffsetY(185)  //设置slogan相对于标题栏下边缘y偏移
                    .setLogBtnOffsetY(210)  //设置登录按钮相对于标题栏下边缘y偏移
                    .setPrivacyOffsetY(10) //设置隐私条款相对于屏幕下边缘y偏移
                    .addCustomView(qq, true, new JVerifyUIClickCallback() { //添加自定义的授权页控件

                        @Override
                        public void onClicked(Context context, View view) { //控件的点击回调，context可用于跳转Activity

                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    }).addCustomView(weixin, false, new JVerifyUIClickCallback() {

                        @Override
                        public void onClicked(Context context, View view) {

                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    }).addNavControlView(cb, new JVerifyUIClickCallback() {
                        // addNavControlView places this button in the SDK navigation bar rather
                        // than the page body. Its click only shows a toast.
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "导航栏自定义按钮", Toast.LENGTH_SHORT).show();
                        }
                    });//添加导航栏自定义控件
        }
        return builder.build();
    }

    /**
     * One dialog is reused for the helper's lifetime, with only its message updated. It is not
     * cancelable, so only dismissLoadingDialog1 closes it. Any exception, such as a bad window
     * token when the activity is finishing, is swallowed, and the login flow goes on without the
     * dialog.
     */
    private void showLoadingDialog1(String src, Activity activity) {
        try{
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(src);
            mProgressDialog.show();
        }catch (Exception e){

        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so the repeated calls from both
     * SDK callbacks cause no harm. Exceptions are swallowed, just as when showing.
     */
    private void dismissLoadingDialog1() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        } catch (Exception i) {
        }
    }

    /**
     * Sends a one-tap token to the server and routes on the JSON reply. A success with a body that
     * maps to LoginTokenBean goes to password login or to the saved-password dialog. A success
     * that fails to map goes to OpenSettingPsdActivity. Status "2" goes to password login with the
     * phone, and anything else goes to LoginActivity. portrait must already be built, since its
     * loading view is shown first.
     */
    private void loginTokenVerify(String token, Activity activity) {

        L.d("ceshi 极光一键登录验证token", "123456");
        portrait.getCustomLoadingView().setVisibility(View.VISIBLE);

        HttpManage.loginTokenVerify(token).toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(s -> {
                    // A reply that is not JSON makes this constructor throw. Inside this RxJava
                    // consumer the exception is routed to the error callback below, which opens
                    // LoginActivity.
                    JSONObject object = new JSONObject(s);
                    if (object.optBoolean("IsSuccess")) {
                        try{
                            final LoginTokenBean bean = JsonUtil.fromJson(s, LoginTokenBean.class);
                            String phone;
                            // For example, Data {account:"a", jfUser:null} gives phone "a". When
                            // jfUser is present, its mobile is used even if empty. A null Data or
                            // any exception in this try, including from starting screens, drops
                            // into the catch below.
                            if (bean.Data.jfUser==null){
                                phone = bean.Data.account;
                            }else {
                                phone = bean.Data.jfUser.mobile;
                            }
                            // With no saved password, LoginActivity.newInstance receives the
                            // phone. With one, the phone and the saved password go to
                            // JVerificationDialogActivity.
                            if (TextUtils.isEmpty(SPManager.getLastLoginPwd())){//没有保存密码
                                LoginActivity.newInstance(activity, 0, phone, false);
                                JVerificationInterface.dismissLoginAuthActivity();
                            }else {
                                portrait.getCustomLoadingView().setVisibility(View.GONE);

                                Bundle bundle = new Bundle();
                                bundle.putString("phone",phone);
                                bundle.putString("pwd",SPManager.getLastLoginPwd());
                                ActivityUtil.startActivity(activity, JVerificationDialogActivity.class, bundle);
                                JVerificationInterface.dismissLoginAuthActivity();
                            }
                        }catch (Exception ex){
                            // The Data field is read as a plain string, URL-encoded and passed as
                            // encryptionPhone. The checked UnsupportedEncodingException needs no
                            // try here because the RxJava Consumer may throw, which routes it to
                            // the error callback.
                            String encryptionPhone = URLEncoder.encode(object.optString("Data"), "UTF-8");
                            Bundle bundle = new Bundle();
                            bundle.putString("encryptionPhone", encryptionPhone);
                            ActivityUtil.startActivity(activity, OpenSettingPsdActivity.class, bundle);
                            JVerificationInterface.dismissLoginAuthActivity();
                        }
                    } else {
                        // opt returns the raw JSON value, so this matches only the string "2". A
                        // numeric 2 takes the else branch.
                        if ("2".equals(object.opt("Status"))) {
                            String phone = "";
                            // A missing or malformed result or jfUser object leaves phone empty
                            // rather than failing the reply.
                            try {
                                JSONObject object1 = object.getJSONObject("result");
                                phone = object1.getJSONObject("jfUser").optString("mobile");
                            } catch (Throwable throwable) {
                            }

                            LoginActivity.newInstance(activity, 0, phone, false);
                            JVerificationInterface.dismissLoginAuthActivity();
                        } else {
                            // The Data field is shown to the user as the failure text before
                            // falling back to LoginActivity.
                            ToastUtil.showToast(object.optString("Data"));

                            ActivityUtil.startActivity(activity, LoginActivity.class);
                            JVerificationInterface.dismissLoginAuthActivity();
                        }
                    }
                }, throwable -> {
                    //登录不成功，或者非法请求
                    RxHttpHelper.showException(throwable);

                    // Both request errors and exceptions thrown in the success consumer end here,
                    // with the same fallback.
                    ActivityUtil.startActivity(activity, LoginActivity.class);
                    JVerificationInterface.dismissLoginAuthActivity();
                });
    }

    /**
     * Signs in through RxLoginHelper with the given phone and password while the portrait loading
     * view is visible, so portrait must already be built. On success it saves the returned account
     * and password both as the current and the last login, then closes the auth page. On failure
     * it shows the error and opens LoginActivity with the phone.
     */
    private void login(String phone, String pwd, Activity activity){
        portrait.getCustomLoadingView().setVisibility(View.VISIBLE);
        RxLoginHelper.create().login(1, phone, pwd).toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .doFinally(() -> portrait.getCustomLoadingView().setVisibility(View.GONE))
                .subscribe(loginResult -> {
                    SPManager.setCheckPwd(true);
                    SPManager.putLoginAccount(loginResult.account);
                    SPManager.putLoginAccountPwd(loginResult.passwd);
                    SPManager.putLastLoginAccount(loginResult.account);
                    SPManager.putLastLoginPwd(loginResult.passwd);
                    // When the reply has no token, a separate token request is started with empty
                    // consumers. Its result and errors are ignored, and success is reported
                    // without waiting for it.
                    if (StringUtil.isEmpty(loginResult.token)) {
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                    ToastImage.show(activity,"登录成功");
                    JVerificationInterface.dismissLoginAuthActivity();
                    L.d("ceshi 登录成功", "123456");
                }, e1 -> {
                    //登录不成功，或者非法请求
                    RxHttpHelper.showException(e1);
                    LoginActivity.newInstance(activity, 0, phone, false);
                    JVerificationInterface.dismissLoginAuthActivity();
                });
    }

    /**
     * Holder is loaded, and helper created, only when get() first touches it. JVM class
     * initialization guarantees that this happens once, even across threads.
     */
    private static final class Holder {
        static final JVerificationHelper helper = new JVerificationHelper();

    }
}
