/*
 * Loads the profile for the "mine" screen and shows it through MineFragView. When there is no
 * network connection the request is skipped and the view is told instead. A reply carrying the
 * server's not-logged-in message clears the locally stored account.
 */
package com.welmelor.mvp.presenter;

import androidx.fragment.app.FragmentActivity;

import com.welmelor.base.BasePresenter;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.MineFragView;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.NetUtil;

public class MineFragPresenter extends BasePresenter<MineFragView> {

    public void getUserInfo(FragmentActivity activity, String userId) {
        // With no connectivity no request is sent at all, so showInfo is never called on that
        // path.
        if(!NetUtil.isConnected(activity)){
            getView().ifNoNetShow();
        }else{
            HttpManage.getUserInfo(userId, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    if(JsonUtil.isSuccess(result)){
                        UserInfoBean bean  = JsonUtil.fromJson(result,UserInfoBean.class);
                        getView().showInfo(bean);
                    }else if(JsonUtil.getMessage(result)!=null&&JsonUtil.getMessage(result).contains("当前用户没有登录到系统")){
                        AntUserDB.getInstance().clearAccount();
                    }
                }
            });
        }
    }
}
