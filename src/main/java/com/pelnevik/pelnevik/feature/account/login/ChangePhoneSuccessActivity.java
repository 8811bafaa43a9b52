/*
 * Shown after a phone number is rebound. On creation it logs the user out on the server and
 * locally, then offers two buttons that return to MainActivity with tab index 3 or 6 and close
 * this screen. The local logout closes the session, clears the login flag and posts a null user to
 * DataHelper.liveUserBean, so observers see the logged-out state.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ChangePhoneSuccessActivity extends BaseActivity implements IBackable {

    @Override
    protected void initView() {
        // The server logout runs asynchronously, and the local state below is cleared at once
        // without waiting for its answer.
        getLogout();
        SessionManager.close();
        //清除登录状态
        SPManager.setIsLogin(false);
        //清除登录实体
        DataHelper.liveUserBean.postValue(null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_phone_success;
    }

    @Override
    protected String getToolbarTitle() {
        return "绑定成功";
    }

    @OnClick({R.id.tv_back_home, R.id.tv_service})
    public void onViewClicked(View view) {
        if (AppUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_back_home:
                MainActivity.startActivityForCleanTop(this, 3);
                finish();
                break;
            case R.id.tv_service:
                MainActivity.startActivityForCleanTop(this, 6);
                finish();
                break;
        }
    }

    /**
     * Both the result and any error are ignored, so a failed server logout does not undo the local
     * logout. The request is disposed if the activity is destroyed first.
     */
    private void getLogout(){
        HttpManage.getLogOut().toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String resultData) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
