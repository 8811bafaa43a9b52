/*
 * Callbacks a screen implements to receive user info, payment-way flags, an image upload result, a
 * gather update or its failure, and untie status.
 */
package com.welmelor.mvp.contract;

import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UploadImageBean;
import com.welmelor.mvp.model.UserInfoBean;

public interface AlipayBindingView {
    void setUserInfo(UserInfoBean bean);
    void havaPayWay(PaywayBean bean);
    void showUploadSuc(UploadImageBean bean);
    void updateGather(CedeBean cedeBean);
    void updateGatherFaile();
    void showUntieStatus();
}
