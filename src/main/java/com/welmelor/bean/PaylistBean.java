package com.welmelor.bean;

import java.util.List;

/**
 * 收款方式列表
 */
public class PaylistBean {

    /**
     * Gson leaves the list null, not empty, when the reply has no result field.
     */
    public List<ResultBean> result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public int id;
        /**
         * 1 bank card, 2 WeChat, 3 Alipay.
         */
        public int paymentType;
        public String paymentName;
        public String paymentAccountNumber;
        public String branchBankName;
        public String qrCode;
        public boolean isOnlinePay;
    }
}
