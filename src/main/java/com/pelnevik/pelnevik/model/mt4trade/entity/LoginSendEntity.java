/*
 * Builds the JSON for the login message, Type 7 with an Id from the shared counter. Two static
 * JsonString methods fill the nested DataBean, one with login, password and device details and the
 * other with only a token. Neither builder sets Latitude or Longitude, so Gson omits them.
 * toString gives a readable dump of the whole message.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;
import com.pelnevik.pelnevik.model.push.ExampleUtil;

/**
 * 登录
 */

public class LoginSendEntity {

    /**
     * t : 7
     * d : {"l":"123456","p":"password","t":"token"}
     * z:(Latitude)
     * x:(Longitude)
     */

    @SerializedName(value = "t")
    public int Type = 7;
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "l")
        public String Login;
        @SerializedName(value = "p")
        public String Password;
        /**
         * Platform is an int, so the token builder, which never sets it, still sends "k":0, while
         * the credential builder sends 1.
         */
        @SerializedName(value = "k")
        public int Platform;
        @SerializedName(value = "t")
        public String Token;
        @SerializedName(value = "v")
        public String Version;
        @SerializedName(value = "u")
        public String UID;
        @SerializedName(value = "d")
        public String Model;
        @SerializedName(value = "o")
        public String OS;
        @SerializedName(value = "z")
        public String Latitude;
        @SerializedName(value = "x")
        public String Longitude;

        @Override
        public String toString() {
            return "DataBean{" +
                    "Login='" + Login + '\'' +
                    ", Password='" + Password + '\'' +
                    ", Token='" + Token + '\'' +
                    ", Version='" + Version + '\'' +
                    ", UID='" + UID + '\'' +
                    ", Model='" + Model + '\'' +
                    ", OS='" + OS + '\'' +
                    ", Latitude='" + Latitude + '\'' +
                    ", Longitude='" + Longitude + '\'' +
                    ", Platform='" + Platform + '\'' +
                    '}';
        }
    }

    /**
     * The concatenation calls Data.toString(), so the nested fields appear inside the outer text;
     * a null Data prints as null.
     */
    @Override
    public String toString() {
        return "LoginSendEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }

    public static String JsonString(String login, String password) {
        Gson gson = new GsonBuilder().create();
        LoginSendEntity loginSendEntity = new LoginSendEntity();
        // The field initializer has already taken one counter value, and this line takes the next
        // and replaces it. With the counter at 5, the message goes out with Id 6 and the counter
        // ends at 7.
        loginSendEntity.Id = Mt4TradeSystemManager.requestId++;
        loginSendEntity.Data.Login = login;
        loginSendEntity.Data.Password = password;
        loginSendEntity.Data.Platform = 1;
        // The same Version and Platform values are hard-coded in GuestLoginSendEntity.JsonString;
        // changing only one makes guest and credential logins report different values.
        loginSendEntity.Data.Version = "4.0.0";
        loginSendEntity.Data.UID = ExampleUtil.getDeviceImei(JFApp.getInstance());
        loginSendEntity.Data.Model = Build.MODEL;
        loginSendEntity.Data.OS = "Android " + Build.VERSION.RELEASE;

        return gson.toJson(loginSendEntity);
    }

    //使用 token 登录
    public static String JsonString(String token) {
        Gson gson = new Gson();
        LoginSendEntity loginSendEntity = new LoginSendEntity();
        loginSendEntity.Data.Token = token;
        return gson.toJson(loginSendEntity);
    }
}
