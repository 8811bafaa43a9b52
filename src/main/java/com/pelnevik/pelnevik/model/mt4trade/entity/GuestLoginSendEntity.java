/*
 * Builds the JSON for a login without credentials: Type 7 as in LoginSendEntity, an Id from the
 * shared counter, and device details nested under "d". JsonString fills the platform, version,
 * device id, model and OS, then serializes with a fresh Gson.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;
import com.pelnevik.pelnevik.model.push.ExampleUtil;

public class GuestLoginSendEntity {

    @SerializedName(value = "t")
    public int Type = 7;
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "k")
        public int Platform;
        @SerializedName(value = "v")
        public String Version;
        @SerializedName(value = "u")
        public String UID;
        /**
         * The key "d" is used both here for Model and on the outer Data field; nesting keeps them
         * apart, as in {"t":7,"i":5,"d":{"k":1,"v":"4.0.0","d":"<model>"}} with the other fields
         * alongside.
         */
        @SerializedName(value = "d")
        public String Model;
        @SerializedName(value = "o")
        public String OS;

    }

    public static String JsonString() {
        Gson gson = new GsonBuilder().create();
        GuestLoginSendEntity loginSendEntity = new GuestLoginSendEntity();
        loginSendEntity.Data.Platform = 1;
        loginSendEntity.Data.Version = "4.0.0";
        loginSendEntity.Data.UID = ExampleUtil.getDeviceImei(JFApp.getInstance());
        loginSendEntity.Data.Model = Build.MODEL;
        // OS is the word Android, one space, then Build.VERSION.RELEASE as reported by the device.
        loginSendEntity.Data.OS = "Android " + Build.VERSION.RELEASE;

        return gson.toJson(loginSendEntity);
    }
}
