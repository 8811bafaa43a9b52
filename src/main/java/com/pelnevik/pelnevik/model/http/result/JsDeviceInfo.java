package com.pelnevik.pelnevik.model.http.result;

import android.os.Build;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.utils.SysUtil;

import java.io.Serializable;

/**
 * 获取设备信息
 */

public class JsDeviceInfo implements Serializable{
    /**
     * Every field is set when the object is created, from fixed text, Build constants or app
     * lookups, and there are no accessors.
     */
    private String appVersion = "4.0.0";//yes版本号   android
    private String osVersion = Build.VERSION.RELEASE;//yes系统版本号   2.3   4.0
    private String maker = Build.BRAND;//yes生产厂商 Apple    samsung
    private String os = "Android";//Android    iPhone OS
    private String deviceModel = Build.MODEL;//设备型号 iPhone5,2 GALAXY S II
    private String packageName = "com.baofu.baofu";//ios getInfoDictionary  android getPackageName
    /**
     * uuid and idfa both take the same getDeviceImei value, so they are always equal.
     */
    private String uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
    private String idfa = ExampleUtil.getDeviceImei(JFApp.getInstance());
    private String appid = SysUtil.getAppMetaData(JFApp.getInstance(),"UMENG_CHANNEL");

}
