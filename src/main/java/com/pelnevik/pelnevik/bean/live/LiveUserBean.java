package com.pelnevik.pelnevik.bean.live;

import java.io.Serializable;

/**
 * 直播间登录用户，Status为0表示成功
 */
public class LiveUserBean implements Serializable {

    /**
     * This is Serializable, and so is UserBean, so it can travel in an Intent or Bundle. Any new
     * nested type must also be Serializable, or writing it fails.
     */
    public int Status;
    public String message;
    public String token;
    public UserBean user;

    public static class UserBean implements Serializable {

        public String id;
        public String nick;
        /**
         * 0 游客、1 老师、2 客服
         */
        public String utype;
    }
}
