package com.pelnevik.pelnevik.feature.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.bean.VIVOMonitorBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.model.http.OkHttpHelper;
import com.pelnevik.pelnevik.net.RequestCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.SysUtil;

import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * 统计上报：CRM埋点、接口监控、广告平台转化。上报结果不影响业务，失败只打印。
 */
public class CensusHelper {

    private static final Gson gson = new Gson();

    /**
     * This is fire and forget. The subscription is never disposed and errors are only printed, so
     * callers get no result.
     */
    private static void send(RequestCreater creater) {
        creater.build().subscribe(s -> {
        }, Throwable::printStackTrace);
    }

    /**
     * CRM埋点
     *
     * @param eventId   事件编号，如 z4
     * @param eventName 事件名
     * @param eventType click / input / other
     * @param value     事件值
     * @param account   账号，未登录为空
     */
    public static void requestCRM(Context context, String eventId, String eventName, String eventType, String value, String account) {
        // time is sent in milliseconds here. request360 sends seconds, for example 1700000000123
        // ms becomes 1700000000.
        send(HttpCreater.postJson(javaUrl.CRM_API)
                .addJson("eventId", eventId)
                .addJson("eventName", eventName)
                .addJson("eventType", eventType)
                .addJson("eventValue", value)
                .addJson("account", account)
                .addJson("deviceId", ExampleUtil.getDeviceImei(context))
                .addJson("channel", SysUtil.getAppMetaData(context, "UMENG_CHANNEL"))
                .addJson("version", AppUtil.getVersionName(context))
                .addJson("ip", IpHelper.getIpAddress())
                .addJson("platform", "android")
                .addJson("time", System.currentTimeMillis()));
    }

    /**
     * 把json原文发到url
     */
    public static void sendJson(String url, String json) {
        // 不经过HttpExecute，否则RecordInterceptor会再为这条上报记一次监控
        Completable.fromAction(() -> OkHttpHelper.getInstance().postJson(url, json).close())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    public static void sendMonitorLog(MonitorBean bean) {
        sendJson(javaUrl.MONITOR_API, gson.toJson(bean));
    }

    /**
     * 接口/长连接监控
     *
     * @param serverIP            服务器地址
     * @param functionDescription 描述
     * @param functionName        名称
     * @param startTime           开始时间(毫秒)
     * @param code                设备号
     * @param requestStartTime    开始时间文本
     * @param result              是否成功
     * @param remark              错误信息
     * @param parames             请求参数
     * @param userType            账户类型
     */
    public static void requestInterface(String serverIP, String functionDescription, String functionName, long startTime, String code,
                                        String requestStartTime, boolean result, String remark, String parames, String userType) {
        long end = System.currentTimeMillis();
        MonitorBean bean = new MonitorBean();
        bean.Code = code;
        bean.ServerIP = serverIP;
        bean.FunctionName = functionName;
        // The result is the description followed by "(Android)(" + userType + ")[v" + versionName
        // + "]".
        bean.FunctionDescription = functionDescription + "(Android)(" + userType + ")[v" + AppUtil.getVersionName(JFApp.getAppContext()) + "]";
        bean.RequestIP = IpHelper.getIpAddress();
        bean.Parames = parames;
        bean.P1Event = functionName;
        bean.RequestStartTime = requestStartTime;
        bean.RequestEndTime = MonitorBean.toDateTime(end);
        // The duration is measured when this method runs, so it includes any delay before the
        // caller reported it. P1Time repeats the same value.
        bean.TotalTimes = end - startTime;
        bean.P1Time = end - startTime;
        // The boolean is stored as 1 for success and 0 for failure.
        bean.P1Result = result ? 1 : 0;
        bean.Result = result ? 1 : 0;
        bean.Remark = remark;
        sendMonitorLog(bean);
    }

    /**
     * 360广告转化
     */
    public static void request360(String event, String value) {
        send(HttpCreater.postJson(javaUrl.O360_POST_API)
                .addJson("event", event)
                .addJson("event_param", value)
                .addJson("imei", ExampleUtil.getDeviceImei(JFApp.getAppContext()))
                .addJson("event_time", System.currentTimeMillis() / 1000));
    }

    /**
     * OPPO广告激活，经由服务器转发
     */
    public static void requestOPPO(String value) {
        send(HttpCreater.post(javaUrl.uploadActiveData())
                .addParam("imei", ExampleUtil.getDeviceImei(JFApp.getAppContext()))
                .addParam("dataType", "1")
                .addParam("value", value));
    }

    /**
     * vivo广告转化
     *
     * @param cvType 转化类型，如 ACTIVATION
     * @param srcId  数据源id
     * @param token  服务器下发的vivo令牌
     */
    public static void getViVoSign(String cvType, String srcId, String token) {
        VIVOMonitorBean bean = new VIVOMonitorBean();
        bean.srcId = srcId;
        VIVOMonitorBean.ResultBean item = new VIVOMonitorBean.ResultBean();
        item.cvType = cvType;
        bean.dataList = new ArrayList<>();
        bean.dataList.add(item);
        // The nonce is a random UUID with its dashes removed, which leaves 32 hex characters.
        String url = javaUrl.VIVO_POST_API + "?access_token=" + token + "&timestamp=" + System.currentTimeMillis()
                + "&nonce=" + UUID.randomUUID().toString().replace("-", "");
        RequestCreater creater = HttpCreater.postJson(url);
        // srcType and pkgName come from VIVOMonitorBean's own field values.
        creater.addJson("srcType", bean.srcType).addJson("pkgName", bean.pkgName).addJson("srcId", bean.srcId);
        try {
            // dataList is converted to a JSONArray so it is sent as a nested array, not as a
            // quoted string. If parsing fails, the request goes out without dataList.
            creater.addJson("dataList", new org.json.JSONArray(gson.toJson(bean.dataList)));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        send(creater);
    }
}
