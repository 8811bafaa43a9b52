/*
 * Makes sure an HTTP token exists, logging in again over HTTP with the socket credentials from
 * SocketDB when UserDB holds none. Concurrent callers share one in-flight login: loginInner caches
 * it under a lock and doFinally clears the cache. After the login each caller's map saves the
 * token, mobile and session user, then starts a background profile fetch.
 */
package com.pelnevik.pelnevik.model.login;

import android.annotation.SuppressLint;

import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public class TokenHelper {

    /**
     * The holder class creates the instance lazily on first access.
     */
    private static TokenHelper get(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        static final TokenHelper INSTANCE = new TokenHelper();
    }

    /**
     * The shared in-flight login, or null when none is running.
     */
    private Single<LoginResult> single;

    /**
     * Synchronized so two callers cannot start two logins. The HTTP login is subscribed into the
     * subject at once, so the request is sent once however many callers subscribe, and the subject
     * replays the result to all of them.
     */
    private synchronized Single<LoginResult> loginInner(){
        if(single == null){

            SingleSubject<LoginResult> subject = SingleSubject.create();

            RxHttpHelper.login(SocketDB.isReal() ? 1 : 0, SocketDB.account(), SocketDB.passwd(), "0").subscribe(subject);

            // doFinally runs when a subscriber terminates or disposes, so the next getToken after
            // that starts a new login.
            single = subject.doFinally(()->{
                setSingleNull();
            });
        }
        return single;
    }

    private synchronized void setSingleNull(){
        single = null;
    }

    /**
     * With a token already stored this returns true at once without a request. Otherwise login
     * errors propagate, and saveHttpInfo runs once for each subscriber of the shared login.
     */
    public static Single<Boolean> getToken(){
        if(StringUtil.isEmpty(UserDB.getInstance().getToken())){
            return get().loginInner().map(result -> {
                saveHttpInfo(result);
                return true;
            });
        }else {
            return Single.just(true);
        }
    }

    /**
     * Unlike RxLoginHelper.saveHttpInfo, this also stores result.phone, which RxHttpHelper.login
     * fills from the server's mobile field.
     */
    private static void saveHttpInfo(LoginResult result){
        UserDB.getInstance().putToken(result.token);
        SPManager.putLoginAccountMobile(result.phone);
        if(result.bean != null){
            SessionManager.get().setUser(result.bean);
        }
        getUserInfo();
    }

    /**
     * The same profile fetch as in RxLoginHelper, except that errors are dropped without printing.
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
        }, throwable -> {
        });
    }

    /**
     * Null or empty input gives 0; a non-numeric value throws NumberFormatException, which skips
     * the SPManager writes after it in the callback.
     */
    private static int toInt(String num) {

        if (StringUtil.isEmpty(num)) {

            return 0;
        }

        return Integer.parseInt(num);
    }

}
