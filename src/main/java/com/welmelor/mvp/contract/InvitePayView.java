/*
 * Callbacks a payment screen implements to receive a QR code URL or bitmap and an Alipay URL,
 * report a pay URL failure, and show order details, address, list data and success, error or copy
 * results. It also dismisses its dialog or finishes.
 */
package com.welmelor.mvp.contract;

import android.graphics.Bitmap;

import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PaylistBean;

import java.util.List;

public interface InvitePayView {
    void getQRsucc(String url);
    void savaBitmapWechat(Bitmap bitmap);
    void toAliPay(String url);
    void getPayUrlFail();
    void getOrderDetailSucc(OrderBean bean);
    void hideDialog();
    void finish();
    void setBean(PaylistBean bean);
    void showAddress(String address);
    void showSuccess();
    void showErro();
    void setListData(List<String> listData);
    void showCopySuccess();

}
