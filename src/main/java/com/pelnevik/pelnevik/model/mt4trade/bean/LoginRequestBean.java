/*
 * Builds the login message: a LoginRequestBean with Type 7 wraps a DataBean whose device fields
 * are filled at construction. The JsonString overloads set credentials, a token or neither, then
 * turn the bean into JSON with a default Gson.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.push.ExampleUtil;

public class LoginRequestBean {

    /**
     * t : 7
     * d : {"v":"3.2.0","d":"single_trader","o":"Android 7.1.1","k":3,"nq":true}
     */
    @SerializedName("t")
    public int Type = 7;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * v : 3.2.0
         * d : single_trader
         * o : Android 7.1.1
         * k : 3
         * nq : true
         */
        @SerializedName("v")
        public String Version = "4.0.0";
        /**
         * Evaluated once per DataBean instance, so every JsonString call reads the device id again
         * through the application instance.
         */
        @SerializedName("u")
        public String UID = ExampleUtil.getDeviceImei(JFApp.getInstance());
        @SerializedName("d")
        public String Model = android.os.Build.MODEL;
        @SerializedName("o")
        public String OS = "Android " + Build.VERSION.RELEASE;
        @SerializedName("k")
        public int Platform = 1;
        @SerializedName("nq")
        public boolean NoQuoteAfterLogin = true;
        @SerializedName("z")
        public String Latitude;
        @SerializedName("x")
        public String Longitude;
        @SerializedName("l")
        public String Login;
        @SerializedName("p")
        public String Password;
        @SerializedName("t")
        public String Token;


        //用户手机号
        @SerializedName("ph")
        public String phone;

    }

    /**
     * Gson's default settings leave out null fields, so Token is absent here, and Login and
     * Password are absent from the other two overloads. Phone, Latitude and Longitude never appear
     * from these methods, since none of them sets those fields.
     */
    public static String JsonString(String login, String password) {
        Gson gson = new GsonBuilder()
                .create();
        LoginRequestBean bean = new LoginRequestBean();
        bean.Data.Login = login;
        bean.Data.Password = password;
        return gson.toJson(bean);
    }

    public static String JsonString(String token) {
        Gson gson = new GsonBuilder()
                .create();
        LoginRequestBean bean = new LoginRequestBean();
        bean.Data.Token = token;
        return gson.toJson(bean);
    }

    /**
     * Sends only the device defaults, such as "t":7 with "v":"4.0.0", "k":1 and "nq":true inside
     * "d", and no login, password or token.
     */
    public static String JsonString() {
        Gson gson = new GsonBuilder()
                .create();
        return gson.toJson(new LoginRequestBean());
    }
}
