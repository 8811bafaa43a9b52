/*
 * User profile response shape: status flags and a result with identity and authentication fields,
 * fund totals, trade counts and rates, buy and sell listing settings with limits and exchange
 * rates, role names, and a list of linked payment accounts.
 */
package com.welmelor.mvp.model;

import java.util.List;

public class UserInfoBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public int id;
        public String idCard;
        public String creationTime;
        /**
         * Typed as Object, so whatever the deserializer produces for this field is kept without a
         * fixed type.
         */
        public Object modifyTime;
        public Object operator;
        public String name;
        public String nickname;
        public String averageTime;
        public String successRate;
        public String phoneNumber;
        /**
         * Money amounts are doubles, so arithmetic on them carries binary rounding; for example,
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double capitalTotal;
        public double availableFunds;
        public double frozenFunds;
        public int transactionsNum;
        public int cancelNum;
        public String userName;
        public Object sex;
        public int state;
        public String stateText;
        public Object auditOpinion;
        public Object productName;
        public String realName;
        public String idCardPositive;
        public String idCardSide;
        public String identificationNumber;
        public int isAuthentication;
        public boolean identityBootSettingsCode;
        public String paymentAccount;
        public String registrationTime;
        public boolean isCanInMoney;
        public int bGoodId;
        public int sGoodId;
        public int bGoodStatus;
        public int sGoodStatus;
        public int bGoodType;
        public int sGoodType;
        public String sListingTime;
        public String bListingTime;
        public int shelfState;
        public double inExchangeRate;
        public double exchangeRate;
        public double sellAmount;
        public double purchaseAmount;
        public Object associationedAccountText;
        public double purchaseMax;
        public double sellOutMax;
        public double purchaseMin;
        public double sellOutMin;
        public double rechargeMoney;
        public String roleName;
        public String roleDisPlayName;
        public String registrationTimeText;
        public List<UserPaymentAccountBean> userPaymentAccount;

        /**
         * Holds the same nine fields that open PaymentBean's UserPaymentAccountBean, but a user
         * carries a list of these rather than one per payment method.
         */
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
        }
    }
}
