/*
 * Response shape for the payment-method list: status flags and a result list of methods. Each
 * method carries a code, display name, title, icon path, tips, quota, order number, show-number
 * settings, a type and a linked user payment account.
 */
package com.welmelor.mvp.model;

import java.util.List;

public class PaymentBean {

    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;
    public List<ResultBean> result;

    public static class ResultBean {
        public String code;
        public String name;
        public String title;
        /**
         * Relative path; ListAdapter appends it to API.getIconBase() to load the icon.
         */
        public String icon;
        public UserPaymentAccountBean userPaymentAccount;
        public double quota;
        public int orderNumber;
        public boolean showNumberIsOpen;
        public String showNumber;
        public int type;
        /**
         * ListAdapter calls isEmpty on this and on title, so both must arrive as non-null strings;
         * an empty value hides the matching text.
         */
        public String tips;

        public static class UserPaymentAccountBean {
            public int id;
            public int userId;
            public String qrCode;
            public String paymentName;
            public String phoneNumber;
            public String paymentAccountNumber;
            public String branch;
            public String branchBankName;
            public int paymentType;
            public Object merchants;
            public boolean isOnlinePay;
            public boolean isAllowOnlinePay;
            public int onlinePayType;
        }
    }
}
