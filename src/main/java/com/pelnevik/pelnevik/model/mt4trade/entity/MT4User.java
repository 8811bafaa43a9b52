/*
 * Holds the account snapshot for a logged-in user: login, token, group, and the balance, margin,
 * leverage, free margin, equity and credit figures, all read by Gson from one-letter keys. Getters
 * cover only some fields, so MarginFree and Equity are read through their public fields.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class MT4User {

    /**
     * l : 账号
     * t : token
     * g : Eagle
     * b : 75000.0 --------余额
     * m : 7652.0
     * h : 2 ------ 杠杆
     * f : 93048.0
     * e : 99063.39
     * c : 0.0------额度保证金
     */

    @SerializedName(value = "l")
    public String Login;
    @SerializedName(value = "t")
    public String Token;
    @SerializedName(value = "g")
    public String Group;
    @SerializedName(value = "b")
    public double Balance;
    @SerializedName(value = "m")
    public double Margin;
    /**
     * Leverage is a double although the sample "h" is 2, so it reads as 2.0. Each numeric field is
     * 0.0 when its key is absent.
     */
    @SerializedName(value = "h")
    public double Leverage;
    @SerializedName(value = "f")
    public double MarginFree;
    @SerializedName(value = "e")
    public double Equity;
    @SerializedName(value = "c")
    public double Credit;

    public String getLogin() {
        return Login;
    }

    public String getToken() {
        return Token;
    }

    public String getGroup() {
        return Group;
    }

    public double getBalance() {
        return Balance;
    }

    public double getMargin() {
        return Margin;
    }

    public double getCredit() {
        return Credit;
    }

    public double getLeverage() {
        return Leverage;
    }
}
