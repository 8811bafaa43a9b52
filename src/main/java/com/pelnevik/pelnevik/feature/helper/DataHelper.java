package com.pelnevik.pelnevik.feature.helper;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.pelnevik.pelnevik.bean.AddressBean;
import com.pelnevik.pelnevik.bean.ImglistBean;
import com.pelnevik.pelnevik.bean.OssInfoBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局数据：App图片列表、OSS配置、直播用户、国家省市地址。结果都在主线程回调。
 */
public class DataHelper {

    /**
     * 直播间登录用户，退出登录时置空，下次getLiveUser重新登录
     */
    public static final MutableLiveData<LiveUserBean> liveUserBean = new MutableLiveData<>();

    /**
     * 地址：国家列表，国家id -> 省列表，省id -> 市列表
     */
    public static ArrayList<AddressBean.DataBean> countryList = new ArrayList<>();
    /**
     * These static caches are shared app-wide. Callers read and fill them directly.
     */
    public static HashMap<String, ArrayList<AddressBean.DataBean.Province>> provinceMap = new HashMap<>();
    public static HashMap<String, ArrayList<AddressBean.DataBean.Province.City>> cityMap = new HashMap<>();

    private static final DataHelper helper = new DataHelper();

    public static DataHelper get() {
        return helper;
    }

    /**
     * App图片（启动页、banner、弹窗等，按type区分）
     */
    public static Observable<ImglistBean> getPicture() {
        // appcode is the UMENG_CHANNEL meta-data, so each channel can get its own pictures.
        return HttpCreater.post(javaUrl.getAppPictureList())
                .addParam("appcode", SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))
                .build()
                .map(s -> JsonUtil.fromJson(s, ImglistBean.class))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * OSS上传配置
     */
    public static Observable<OssInfoBean> getOssInfo() {
        return HttpCreater.post(javaUrl.getOssEndpoint())
                .build()
                .map(s -> JsonUtil.fromJson(s, OssInfoBean.class))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播用户：已登录过直播间就用缓存，否则登录直播间（未登录App时以游客身份）
     */
    public static Observable<LiveUserBean> getLiveUser() {
        LiveUserBean user = liveUserBean.getValue();
        // Only a user with Status 0 is reused. Any other status triggers a new live-room login on
        // the next call.
        if (user != null && user.Status == 0) {
            return Observable.just(user);
        }
        boolean login = SPManager.getisLogin();
        return HttpCreater.post(javaUrl.loginLiveRoom())
                .addParam("account", login ? SPManager.getLoginAccount() : "")
                .addParam("nick", login ? SPManager.getNikeName() : "")
                .addParam("deviceId", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .build()
                .map(s -> {
                    LiveUserBean bean = JsonUtil.fromJson(s, LiveUserBean.class);
                    if (bean.Status == 0) {
                        // postValue is usable off the main thread, but it sets the value later. A
                        // getLiveUser call made immediately afterwards may log in again.
                        liveUserBean.postValue(bean);
                    }
                    return bean;
                })
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 未登录时打开登录页
     *
     * @return 是否已登录
     */
    public static boolean checkLoginStatus(Context context) {
        if (SPManager.getisLogin()) {
            return true;
        }
        // Callers should stop their action when this returns false, because the login page has
        // already been started.
        LoginActivity.startActivity(context);
        return false;
    }

    /**
     * 是否全是数字
     */
    public boolean isNumeric(String str) {
        // The whole string must be ASCII digits. Empty, signed or decimal input returns false.
        return str != null && str.matches("[0-9]+");
    }
}
