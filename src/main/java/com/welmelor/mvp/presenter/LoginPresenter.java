/*
 * Drives the login screen: each public method sends one HttpManage request and turns the JSON
 * reply into calls on the attached LoginView. A successful login starts a chain of steps. The
 * token fields go into the AntUserDB singleton, a second request fetches the profile, the profile
 * is stored, and only then is the view told to go to the main screen. Each reply is first checked
 * with JsonUtil.isSuccess, and the outcome decides which bean class the body is parsed into.
 */
package com.welmelor.mvp.presenter;

import com.welmelor.base.BasePresenter;
import com.welmelor.bean.LogResposeBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.LoginView;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.LoginResultBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * The view hears showSuccess before anything is stored, but toMain comes only later, from
     * saveUserInfo, once the profile request has also succeeded. The user id passed on is read
     * from the parsed bean, not from AntUserDB.
     */
    public void getToLogin(final String username, final String password){
        HttpManage.getToLogin(username, password, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if(JsonUtil.isSuccess(result)){
                    LoginResultBean  bean =  JsonUtil.fromJson(result,LoginResultBean.class);
                    getView().showSuccess();
                    saveToken(bean);
                    saveUserInfo(bean.result.userId);
                }else{
                    // A failed login is parsed as LogResposeBean rather than LoginResultBean, and
                    // its error.message text goes to the view as is.
                    LogResposeBean bean = JsonUtil.fromJson(result, LogResposeBean.class);
                    getView().showResposeStr(bean.error.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().showError(e.toString());
            }
        });
    }

    /**
     * These are the values other code reads back from AntUserDB, for example the user id that
     * PurchasePresenter.cancleOrder sends with a cancellation.
     */
    private void saveToken(LoginResultBean groupBasicBean) {
        AntUserDB.getInstance().putToken(groupBasicBean.result.accessToken);
        AntUserDB.getInstance().putEncryptedToken(groupBasicBean.result.encryptedAccessToken);
        AntUserDB.getInstance().putUserId(groupBasicBean.result.userId);
    }

    /**
     * Only onSuccess is overridden here. If the reply is unsuccessful, or the request fails, the
     * login flow stops after showSuccess and toMain is never called.
     */
    private void saveUserInfo(String id) {
        //保存用户信息
        HttpManage.getUserInfo(id, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if(JsonUtil.isSuccess(result)){
                    UserInfoBean bean  = JsonUtil.fromJson(result,UserInfoBean.class);
                    savaUserInfo(bean);
                    getView().toMain();
                }

            }
        });
    }

    /**
     * Copies six profile fields from the reply into AntUserDB, replacing whatever an earlier login
     * stored.
     */
    private void savaUserInfo(UserInfoBean base) {
        AntUserDB.getInstance().putNickName(base.result.nickname);
        AntUserDB.getInstance().putName(base.result.name);
        AntUserDB.getInstance().putUserName(base.result.userName);
        AntUserDB.getInstance().putPhoneNumber(base.result.phoneNumber);
        AntUserDB.getInstance().putRoleName(base.result.roleName);
        AntUserDB.getInstance().putAuthentication(base.result.isAuthentication);
    }

      /**
       * Only transport errors reach showCodeError. A reply that arrives but fails
       * JsonUtil.isSuccess produces no view callback at all.
       */
      public void getAppCode(String phonenumber,String area,String codeType,String deviceId){
          HttpManage.getAppCode(phonenumber, area, codeType, deviceId, new HttpCallBack() {
              @Override
              public void onSuccess(String result) {
                  if(JsonUtil.isSuccess(result)){
                      CedeBean bean  = JsonUtil.fromJson(result,CedeBean.class);
                      getView().sendCodeSucc(bean);
                  }
              }

              @Override
              public void onError(Throwable e) {
                  getView().showCodeError();
              }
          });
      }


      /**
       * Every outcome hides the dialog. On success the profile is saved before toMain, so
       * AntUserDB already holds it when the view moves on.
       */
      public void getUserInfo(String userid){
          HttpManage.getUserInfo(userid, new HttpCallBack() {
              @Override
              public void onSuccess(String result) {
                  if(JsonUtil.isSuccess(result)){
                      UserInfoBean bean  = JsonUtil.fromJson(result,UserInfoBean.class);
                      savaUserInfo(bean);
                      getView().hideDialog();
                      getView().toMain();
                  }else{
                      getView().hideDialog();
                  }
              }

              @Override
              public void onError(Throwable e) {
                  super.onError(e);
                  getView().hideDialog();
              }
          });
      }



    /**
     * The raw response body goes to the view without a success check or any parsing. Errors fall
     * through to HttpCallBack's own handling.
     */
    public void getAppid() {
        HttpManage.getAppid(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                getView().getAppid(result);
            }
        });
    }


}
