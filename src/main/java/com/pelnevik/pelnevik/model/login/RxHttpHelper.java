/*
 * Sends the HTTP login request and turns the reply into a LoginResult or a typed exception;
 * showException maps such exceptions to toasts. Both login methods post the same form and read the
 * reply the same way. A non-successful HTTP status, a Status of "2" and any other failure each end
 * the Single with a different exception. Success builds the result and saves binding data through
 * SPManager.
 */
package com.pelnevik.pelnevik.model.login;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pelnevik.pelnevik.bean.LoginBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.http.MessageException;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.MsgException;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SleepException;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Single;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class RxHttpHelper {

    /**
     * Checks run in order and the first matching type decides the toast; MessageException and
     * MsgException show their own message text.
     */
    public static void showException(Throwable e){
        if(e instanceof MessageException){
            ToastUtil.showToast(e.getMessage());
        }else if(e instanceof MsgException){
            ToastUtil.showToast(e.getMessage());
        }else if(e instanceof IOException){
            ToastUtil.showToast("网络发生错误，请检查网络");
        }else if(e instanceof TimeoutException){
            ToastUtil.showToast("请求数据超时，请稍后重试");
        }else {
            // Only errors of none of the listed types reach crash reporting, wrapped with the app
            // name and keeping the original as the cause.
            ToastUtil.showToast("发生错误，请稍后重试");
            CrashReport.postCatchedException(new Exception("发生未知错误：【" + AppUtil.getAppName(JFApp.getAppContext()) + "】", e));
        }
    }

    public static Single<LoginResult> login(int loginAccountType, String account, String password, String signType){
        // The form carries the credentials, channel metadata, device id, the IP last stored by
        // IpHelper and the push registration id. devicetype is "imei" when no MIIT id is stored,
        // otherwise "ouId".
        return HttpCreater.post(javaUrl.getApplogin())
                .addParam("account", account)
                .addParam("password", password)
                .addParam("loginAccountType", loginAccountType)
                .addParam("signtype", signType)
                .addParam("appcode", SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))
                .addParam("clientid", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .addParam("devicetype", TextUtils.isEmpty(SPManager.getMiitId()) ? "imei" : "ouId")
                .addParam("fromtype", "4")
                .addParam("ip", IpHelper.getIpAddress())
                .addParam("registerID", JPushInterface.getRegistrationID(JFApp.getInstance()))
                .buildResponse()
                .map(response->{
                    // A non-2xx status fails before the body is read, with the code appended to
                    // the message; for example, 500 gives a message ending in 500.
                    if(!response.isSuccessful()){
                        throw new MsgException("登录发生未知错误" + response.code());
                    }
                    // The token comes from the "token" response header, not from the JSON body.
                    String token = response.headers().get("token");
                    // The body is read into one string, which feeds both the loose JSONObject
                    // check and the typed LoginBean parse.
                    String body = response.body().string();

                    JSONObject obj = new JSONObject(body);
                    // optBoolean yields false when IsSuccess is absent, so such a reply falls
                    // through to the Status and Data branches.
                    if(obj.optBoolean("IsSuccess")){
                        LoginResult result = new LoginResult();
                        result.passwd = password;
                        result.token = token;
                        LoginBean bean = JsonUtil.fromJson(body, LoginBean.class);
                        result.bean = bean;
                        // Only type 1 gives a real-account result; 0 or any other value gives a
                        // demo result.
                        result.isReal = loginAccountType == 1;
                        // Uses the trading account returned by the server, not the typed phone or
                        // email, so the later socket login uses that account.
                        result.account = bean.Data.account;
                        result.phone = bean.Data.jfUser.mobile;
                        // These SPManager writes happen before the result is returned, so they
                        // persist even if the following socket login fails.
                        SPManager.putBindingAccount(bean.Data.account);
                        SPManager.putLoginAccountMobile(bean.Data.jfUser.mobile);
                        SPManager.putBindingDemoAccount(bean.Data.jfUser.simulatorAccount);
                        SPManager.putBindingAccountIsFirst(bean.Data.accountStatus);
                        // Maps the typed phone or email to its trading account.
                        // RxLoginHelper.loginByPhone reads this mapping back to retry the socket
                        // login when a later HTTP login fails.
                        SPManager.putBindingPhoneAccount(account,bean.Data.account);
                        return result;
                    }else if("2".equals(obj.optString("Status"))){
                        throw new SleepException(body);
                    }else {
                        // The Data text becomes the exception message, which showException
                        // displays as a toast.
                        String data = obj.optString("Data");
                        throw new MsgException(data);
                    }
                });
    }

    /**
     * Differs from login in three ways: the real/demo choice is sent as "1" or "0", the result
     * keeps the typed account, and no phone-to-account mapping is stored.
     */
    public static Single<LoginResult> loginAccount(boolean isRealAccount, String account, String password, String signType) {
        return HttpCreater.post(javaUrl.getApplogin())
                .addParam("account", account)
                .addParam("password", password)
                .addParam("loginAccountType", isRealAccount ? "1" : "0")
                .addParam("signtype", signType)
                .addParam("appcode", SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))
                .addParam("clientid", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .addParam("devicetype", TextUtils.isEmpty(SPManager.getMiitId()) ? "imei" : "ouId")
                .addParam("fromtype", "4")
                .addParam("ip", IpHelper.getHelper().getIpAddress())
                .addParam("registerID", JPushInterface.getRegistrationID(JFApp.getInstance()))
                .buildResponse()
                .map(response->{
                    if(!response.isSuccessful()){
                        throw new MsgException("登录发生未知错误" + response.code());
                    }
                    String token = response.headers().get("token");
                    String body = response.body().string();

                    JSONObject obj = new JSONObject(body);
                    if(obj.optBoolean("IsSuccess")){
                        LoginResult result = new LoginResult();
                        result.passwd = password;
                        result.token = token;
                        LoginBean bean = JsonUtil.fromJson(body, LoginBean.class);
                        result.bean = bean;
                        result.isReal = isRealAccount;
                        result.account = account;
                        result.phone = bean.Data.jfUser.mobile;
                        SPManager.putBindingAccount(bean.Data.account);
                        SPManager.putLoginAccountMobile(bean.Data.jfUser.mobile);
                        SPManager.putBindingDemoAccount(bean.Data.jfUser.simulatorAccount);
                        SPManager.putBindingAccountIsFirst(bean.Data.accountStatus);
                        return result;
                    }else if("2".equals(obj.optString("Status"))){
                        throw new SleepException(body);
                    }else {
                        String data = obj.optString("Data");
                        throw new MsgException(data);
                    }
                });
    }
}
