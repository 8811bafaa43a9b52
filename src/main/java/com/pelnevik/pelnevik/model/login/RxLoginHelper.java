/*
 * Validates login input, picks an HTTP login path by the kind of account typed, then logs in to
 * the trading socket with that result and stores the session. Data flows from login to
 * loginByPhone or loginByAccount, then through RxHttpHelper to RxSocketHelper.startLogin. On
 * success, saveHttpInfo and saveSocketInfo write the shared stores UserDB, SessionManager,
 * SocketDB and SPManager. A background profile fetch then updates SPManager after the returned
 * Single has already succeeded.
 */
package com.pelnevik.pelnevik.model.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.MsgException;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SleepException;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Single;

public class RxLoginHelper {

    public static RxLoginHelper create(){
        return new RxLoginHelper();
    }

    /**
     * The checks run in order and the first match wins: empty account, empty password, password
     * format, phone, email, then an all-digit account of at most 10 characters. signType is "1"
     * for a phone, "2" for an email and "0" for a trading account.
     */
    public Single<LoginResult> login(int loginAccountType, String account, String password){
        if(StringUtil.isEmpty(account)){
            return Single.error(new MsgException("请输入手机号码/交易账号/邮箱"));
        }else if(StringUtil.isEmpty(password)){
            return Single.error(new MsgException("请输入密码"));
        }else if(!StringUtil.isLoginPassword(password)){
            return Single.error(new MsgException("密码输入有误"));
        }else if(StringUtil.isPhone(account)){
            return loginByPhone(loginAccountType, account, password, "1");
        }else if(StringUtil.isEmail(account)){
            return loginByPhone(loginAccountType, account, password, "2");
        }else if(StringUtil.isNumber(account) && account.length() <= 10){
            // The first digit picks the server: for example, "1000123" starts with 1 and logs in
            // as demo, while "8123456" logs in as real.
            if("1".equals(account.substring(0,1))){
                return loginByAccount(false, account, password, "0");
            }else {
                return loginByAccount(true, account, password, "0");
            }
        }else {
            return Single.error(new MsgException("请输入正确账号"));
        }
    }

    /**
     * The HTTP login result feeds the socket login. The fallback sits after flatMap, so it catches
     * a failure of either step. It then looks up a trading account stored earlier for this phone
     * or email and tries a real socket login with it and the same password. If no account is
     * stored, the original error propagates.
     */
    public Single<LoginResult> loginByPhone(int loginAccountType, String account, String password, String signType){
        return RxHttpHelper.login(loginAccountType, account, password, signType)
                .flatMap(result->{
                    return RxSocketHelper.create().startLogin(result);
                })
                .onErrorResumeNext(e->{
                    String account1 = SPManager.getBindingPhoneAccount(account);
                    if (!TextUtils.isEmpty(account1)) {
                        return RxSocketHelper.create().startLogin(true, account1, password);
                    }
                    return Single.error(e);
                })
                .doOnSuccess(result->{
                    // Runs for both the normal path and the fallback path; the fallback result
                    // carries no token or bean.
                    saveHttpInfo(result);
                    saveSocketInfo(result);
                });
    }

    /**
     * A successful HTTP login is turned into a SuccessException, so that one onErrorResumeNext
     * handles success and failure alike. After the always-throwing map, cast gives the chain its
     * LoginResult type back for doOnSuccess.
     */
    private Single<LoginResult> loginByAccount(boolean isReal, String account, String password, String signType) {
        return RxHttpHelper.loginAccount(isReal, account, password, signType)
                .map(result->{
                    throw new SuccessException(result);
                })
                .onErrorResumeNext(e->{
                    // Success continues to the socket login with the HTTP result, which keeps the
                    // token and bean.
                    if(e instanceof SuccessException){
                        SuccessException e1 = (SuccessException) e;
                        return RxSocketHelper.create().startLogin(e1.getResult());
                    }else if(e instanceof SleepException){
                        return Single.error(e);
                    }else {
                        String message = e.getMessage();
                        // A wrong-password message stops the chain. Other errors, such as network
                        // failures, non-2xx statuses or other server messages, fall through to a
                        // socket-only login with the typed credentials.
                        if(message != null && message.contains("密码错误")){
                            return Single.error(e);
                        }
                        return RxSocketHelper.create().startLogin(isReal, account, password);
                    }
                })
                .cast(LoginResult.class)
                .doOnSuccess(result->{
                    // An empty token means the socket-only path succeeded or the reply had no
                    // token header. The stored HTTP session is cleared so an earlier token is not
                    // kept.
                    if(TextUtils.isEmpty(result.token)){
                        clearHttpInfo();
                        saveSocketInfo(result);
                    }else {
                        saveHttpInfo(result);
                        saveSocketInfo(result);
                    }
                });
    }

    /**
     * Clears UserDB and blanks the stored login mobile, leaving the socket credentials to
     * saveSocketInfo.
     */
    private void clearHttpInfo(){
        UserDB.getInstance().clear();
        SPManager.putLoginAccountMobile("");
    }

    /**
     * Stores the token, sets the session user only when a bean exists, then starts the background
     * profile fetch.
     */
    private void saveHttpInfo(LoginResult result){
        UserDB.getInstance().putToken(result.token);
        if(result.bean != null){
            SessionManager.get().setUser(result.bean);
        }
        getUserInfo();
    }

    /**
     * These SocketDB values are what TokenHelper later reads to log in again over HTTP when the
     * token is missing.
     */
    private void saveSocketInfo(LoginResult result){
        SocketDB.setUserType(result.isReal);
        SocketDB.setAccount(result.account);
        SocketDB.setPasswd(result.passwd);
        SPManager.setIsLogin(true);
        SPManager.setIsReal(result.isReal);
        DataHelper.liveUserBean.postValue(null);
    }

    /**
     * Fire-and-forget: the login Single does not wait for this call, and its errors are only
     * printed. On success it overwrites the binding values saved by RxHttpHelper with profile
     * data. The nickname is written only when non-empty and the avatar only when non-null.
     */
    @SuppressLint("CheckResult")
    private static void getUserInfo() {
        HttpManage.GetRealUserInfo().toObservable()
                .compose(TransformUtils.<ResultData<RealUserInfoBean>>defaultSchedulers()).subscribe(rs -> {
            if (rs.success) {
                RealUserInfoBean.DataBean data = rs.bean.Data;
                RealUserInfoBean.DataBean.JfUserBean info = data.jfUser;

                SPManager.putRechargeNum(data.isFirst);

                if (info.nickName != null && !"".equals(info.nickName)) {
                    SPManager.putNikeName(info.nickName);
                }

                if(info.avator != null){
                    SPManager.putNikeImgUrl(info.avator);
                }

                SPManager.putLoginIdCardNo(info.jfUserBindcard.credentialsNum);
                SPManager.putLoginIdCardStatus(toInt(info.approvalStatus));
                SPManager.putLoginProveStatus(toInt(info.isBankStatus));
                SPManager.putLoginEmailStatus(toInt(info.isBindEmail));
                SPManager.putLoginEmail(info.email);
                SPManager.putIsSueCountry(info.jfUserBindcard.issueCountry);
                SPManager.setLoginIsProfession(!"4".equals(data.role));//4是普通用户，其他是非普通用户
                SPManager.putAuthType(info.authenticationMethod);
                SPManager.putBindingAccount(info.account);
                SPManager.putBindingDemoAccount(info.simulatorAccount);
                SPManager.putBindingAccountIsFirst(info.accountStatus);
                SPManager.putAccountLevel(data.accountLevel);//用户等级
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Null or empty input gives 0; "2" gives 2. A non-numeric value throws NumberFormatException,
     * which skips the SPManager writes after it in the callback.
     */
    private static int toInt(String num) {

        if (StringUtil.isEmpty(num)) {

            return 0;
        }

        return Integer.parseInt(num);
    }
}
