/*
 * Reads the login reply, with Type and Result as ints and Data as an Object.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回
 */
public class LoginResultEntity {
    /**
     * t : 7
     * r : 0
     */

    @SerializedName(value = "t")
    public int Type;
    /**
     * Gson fills an Object field with generic values such as maps, lists, strings and Double
     * numbers, so Data needs mapping before typed use.
     */
    @SerializedName(value = "d")
    private Object Data;
    @SerializedName(value = "r")
    public int Result;

    public Object getData() {
        return Data;
    }

    public int getResult() {
        return Result;
    }
}
