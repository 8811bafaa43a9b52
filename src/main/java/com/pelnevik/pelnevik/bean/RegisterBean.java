package com.pelnevik.pelnevik.bean;

/**
 * Registration response; its nested types mirror those in RealUserInfoBean but carry fewer fields.
 */
public class RegisterBean {

    public String Token;
    public String Status;
    public DataBean Data;
    public boolean IsSuccess;

    public static class DataBean {

        public String account;
        public JFUserBean jfUser;

        public static class JFUserBean {

            public String email;
            public String mobile;
            /**
             * The spelling must match the JSON key, as in RealUserInfoBean.
             */
            public String isBindMoblie;
            public String approvalStatus;
            public jfUserBindcardBean jfUserBindcard;
            public String isBindEmail;

            public static class jfUserBindcardBean {

                public String issueCountry;
                public String credentialsStatus;
            }
        }
    }
}
