/*
 * Builds WebView URLs by appending shared query parameters: login token, channel code, a page name
 * taken from the URL, device id, app version, client IP and a binding flag. checkParam handles
 * general pages and always sends source=android. checkChargeParam handles transfer pages: it adds
 * source=4 only when the URL has no source parameter, adds the exchange rate when one is stored,
 * and orders the parameters differently. Both read every value fresh from preferences and app
 * state on each call.
 */
package com.pelnevik.pelnevik.feature.webview;

import android.text.TextUtils;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * webview链接公共参数配置
 */

public class WebHelper {

    /**
     * 给链接追加公共参数
     *
     * @param url 原始链接
     * @return 追加参数后的链接
     */
    public static String checkParam(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Chooses the separator so the first new parameter either joins an existing query with &
        // or starts a query with ?.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        String assignName = sb.toString();

        // The ? check always passes, because a ? was just appended or was already present. So the
        // page name is taken whenever the URL has a slash and a dot. For "/pay/deposit.html?x=1",
        // the part before ? is "/pay/deposit.html", its last segment is "deposit.html", and app_ad
        // becomes "deposit". A URL with no slash or no dot sends the whole URL plus its separator
        // as app_ad.
        if (null != assignName && assignName.contains("?") && assignName.contains("/") && assignName.contains(".")) {
            String[] urlName = assignName.split("[?]");
            String[] s_name = urlName[0].substring(urlName[0].lastIndexOf("/") + 1).split("[.]");
            assignName = s_name[0];
        }

        sb.append("token=");
        // When the user is not logged in the token value is empty, but the parameter is still
        // sent.
        sb.append(SPManager.getisLogin() ? UserDB.getInstance().getToken() : "");
        sb.append("&");
        sb.append("source=");
        sb.append("android");
        sb.append("&");
        sb.append("appcode=");
        sb.append(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"));
        sb.append("&");
        sb.append("app_ad=");
        sb.append(assignName);
        sb.append("&");
        sb.append("clientid=");
        sb.append(ExampleUtil.getDeviceImei(JFApp.getInstance()));
        sb.append("&");
        sb.append("appVersion=");
        sb.append(AppUtil.getVersionName(JFApp.getInstance()));
        sb.append("&");
        sb.append("appUserIP=");
        sb.append(IpHelper.getHelper().getIpAddress());

        sb.append("&");
        sb.append("isBind=");
        // Any auth type other than 0 is reported as bound (1).
        sb.append(SPManager.getAuthType() == 0 ? "0" : "1");
        return sb.toString();
    }

    /**
     * 转入转出 给链接追加公共参数
     *
     * @param url 原始链接
     * @return 追加参数后的链接
     */
    public static String checkChargeParam(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        String assignName = sb.toString();

        if (null != assignName && assignName.contains("?") && assignName.contains("/") && assignName.contains(".")) {
            String[] urlName = assignName.split("[?]");
            String[] s_name = urlName[0].substring(urlName[0].lastIndexOf("/") + 1).split("[.]");
            assignName = s_name[0];
        }

        sb.append("token=");
        sb.append(SPManager.getisLogin() ? UserDB.getInstance().getToken() : "");

        // A source parameter already in the URL is kept rather than duplicated.
        if (!url.contains("source=")) {
            sb.append("&");
            sb.append("source=");
            sb.append("4");
        }
        // exchangeRate is left out entirely when the stored rate is null or empty.
        if (!TextUtils.isEmpty(SPManager.getRate())) {
            sb.append("&");
            sb.append("exchangeRate=");
            sb.append(SPManager.getRate());
        }
        sb.append("&");
        sb.append("appcode=");
        sb.append(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"));
        sb.append("&");
        sb.append("clientid=");
        sb.append(ExampleUtil.getDeviceImei(JFApp.getInstance()));
        sb.append("&");
        sb.append("app_ad=");
        sb.append(assignName);
        sb.append("&");
        sb.append("appVersion=");
        sb.append(AppUtil.getVersionName(JFApp.getInstance()));
        sb.append("&");
        sb.append("appUserIP=");
        sb.append(IpHelper.getHelper().getIpAddress());

        sb.append("&");
        sb.append("isBind=");
        sb.append(SPManager.getAuthType() == 0 ? "0" : "1");
        return sb.toString();
    }


}
