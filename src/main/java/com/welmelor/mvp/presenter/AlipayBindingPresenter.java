/*
 * Runs the current user's payment-binding requests (payment methods, user info, unbinding, payee
 * details and image upload) and passes each parsed reply to the attached view. Every method starts
 * a request through HttpManage with an inline callback. On success the callback first checks
 * JsonUtil.isSuccess, then parses a bean and calls one view method; otherwise it shows the
 * server's message as a toast. Most calls take the user id from the AntUserDB singleton at call
 * time. The two payee-detail methods also tell the view of failure, both for a server-side failure
 * and for a transport error.
 */
package com.welmelor.mvp.presenter;

import com.welmelor.base.BasePresenter;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.AlipayBindingView;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UploadImageBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.ToastUtil;

public class AlipayBindingPresenter extends BasePresenter<AlipayBindingView> {
    /**
     * Loads the user's payment methods and hands the parsed PaywayBean to the view through
     * havaPayWay. Only onSuccess is overridden, so this method adds no handling for a transport
     * error.
     */
    public void getPayway() {
        HttpManage.getPayway(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    PaywayBean bean = JsonUtil.fromJson(result, PaywayBean.class);
                    getView().havaPayWay(bean);
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    /**
     * Same pattern as getPayway, but for the profile, which is delivered through setUserInfo.
     */
    public void getUserInfo() {
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    UserInfoBean bean = JsonUtil.fromJson(result, UserInfoBean.class);
                    getView().setUserInfo(bean);

                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    /**
     * The type is passed through unchanged, and no user id is sent from here, unlike the other
     * requests in this class.
     */
    public void removeBinding(int type) {

        HttpManage.remove_binding(type, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    CedeBean bean = JsonUtil.fromJson(result, CedeBean.class);
                    // Even after the outer success check, the parsed bean's result.succeeded flag
                    // must be true before the view is told the binding was removed; otherwise
                    // nothing is shown at all.
                    if (bean.result.succeeded){
                        getView().showUntieStatus();
                    }
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    /**
     * The empty strings fill fixed positions in HttpManage.updateGathering's parameter list, so
     * argument order must match that signature. Each reply ends in exactly one view call:
     * updateGather on success, updateGatherFaile otherwise.
     */
    public void updateGathering(String name, String account, int bankId, String bankName, int type) {
        HttpManage.updateGathering(AntUserDB.getInstance().getUserId(), "", "",
                name, account, bankId, bankName, "",
                type, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (JsonUtil.isSuccess(result)) {
                            CedeBean bean = JsonUtil.fromJson(result, CedeBean.class);
                            getView().updateGather(bean);
                        } else {
                            ToastUtil.showToast(JsonUtil.getMessage(result));
                            getView().updateGatherFaile();
                        }
                    }

                    // Transport failures also reach updateGatherFaile, so the view can leave its
                    // pending state on any outcome.
                    @Override
                    public void onError(Throwable throwable) {
                        getView().updateGatherFaile();
                    }
                });
    }

    /**
     * Mirrors updateGathering without the type argument, and reports back through the same two
     * view methods.
     */
    public void bindingGathering(String name, String account, int bankId, String bankName) {
        HttpManage.bindingGathering(AntUserDB.getInstance().getUserId(), "", "",
                name, account, bankId, bankName, "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (JsonUtil.isSuccess(result)) {
                            CedeBean bean = JsonUtil.fromJson(result, CedeBean.class);
                            getView().updateGather(bean);
                        } else {
                            ToastUtil.showToast(JsonUtil.getMessage(result));
                            getView().updateGatherFaile();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().updateGatherFaile();
                    }
                });
    }

    /**
     * The constant "2" is sent alongside the file path and user id.
     */
    public void uploadImage(String file) {
        HttpManage.uploadImage(file, AntUserDB.getInstance().getUserId(), "2", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    UploadImageBean bean = JsonUtil.fromJson(result, UploadImageBean.class);
                    // Checked in two levels: after the envelope passes isSuccess, bean.success
                    // must also be true. If it is false, the toast shows bean.error's toString
                    // output and the view is not called.
                    if (bean.success) {
                        getView().showUploadSuc(bean);

                    } else {
                        ToastUtil.showToast(bean.error.toString());
                    }

                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }
}
