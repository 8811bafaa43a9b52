/*
 * Callbacks a purchase screen implements, with the same QR, Alipay, order, address, list and
 * result methods as the invite payment contract. It adds one that receives the supported payment
 * methods as a PaymentBean and one for the Alipay version case.
 */
package com.welmelor.mvp.contract;

import android.graphics.Bitmap;

import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PaylistBean;
import com.welmelor.mvp.model.PaymentBean;

import java.util.List;

public interface PurchaseView {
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

    void SupportPaymentsSucc(PaymentBean bean);

    void toAliPayVersion();
}
