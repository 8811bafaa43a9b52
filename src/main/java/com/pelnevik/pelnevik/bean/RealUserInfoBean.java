package com.pelnevik.pelnevik.bean;

/**
 * User profile with a nested account and an identity-binding record; any nested level may be null.
 */
public class RealUserInfoBean {

    public String Token;
    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        public String role;
        public String promotionNumber;
        /**
         * accountLevel and isFirst are ints, while the other flags here are strings, so they
         * compare differently.
         */
        public int accountLevel;
        public String point;
        public String auditstatus;
        public String auditRemarks;
        public String account;
        public String simulatorAccount;
        public int isFirst;
        public String totalPoints;
        public JfUserBean jfUser;

        public static class JfUserBean {

            public String isBankStatus;
            public String account;
            public String mobile;
            public String name;
            public String approvalStatus;
            public String id;
            public String isBindEmail;
            /**
             * The spelling isBindMoblie matches the JSON key, so correcting it would stop the
             * field from binding.
             */
            public String isBindMoblie;
            public String simulatorAccount;
            public String email;
            /**
             * This is an int, unlike the string status fields around it.
             */
            public int authenticationMethod;
            public String accountStatus;
            public String lastLoginTime;
            public boolean isNewRecord;
            public String nickName;
            public String avator;
            public JfUserBindcardBean jfUserBindcard;

            /**
             * The image fields hold references to the uploaded document photos.
             */
            public static class JfUserBindcardBean {

                public String credentialsStatus;
                public String issueCountry;
                public String id;
                public String idcardFrontimg;
                public String passPortImg;
                public String credentialsNum;
                public String idcardWrongimg;
                public boolean isNewRecord;
                public String credentialsType;
                public String noCardReason;
            }
        }
    }
}
