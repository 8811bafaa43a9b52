/*
 * Holds one trading order as decoded by Gson from a compact JSON object. Each field is bound to a
 * one- or two-letter key by @SerializedName, and every field has a plain getter and setter pair.
 * Keys missing from the input leave their field at the Java default: numbers read as 0, the flag
 * as false and text as null. The class is Serializable and every field is a primitive or String,
 * so a decoded order can also be passed along in serialized form.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson matches each field through its annotation key, not its name, so renaming a field leaves
 * parsing unchanged while editing a key string changes which JSON value lands in it.
 */
public class TradeOrderEntity implements Serializable {
    /**
     * * "i": 95318018,
     * * "s": "EURUSD",
     * * "d": 5,
     * * "v": 20000,
     * * "b": "2019-04-26T18:57:23",
     * * "f": 1.12322,
     * * "e": "2019-04-26T18:57:23",
     * * "q": 0.00000,
     * * "p": 0.00000,
     * * "n": "#LZ",
     * * "z": 0.00000,
     * * "r": 0,
     * * "m": 10001,
     * * "o": 1,
     * * "c": 1,
     * * "g": 0.00000,
     * * "h": 0.00000,
     * * "t": 0.00000,
     * * "k": 0.00000,
     * * "j": "1970-01-01T00:00:00",
     * * "u": 0.00000
     */
    @SerializedName("l")
    private String Login;
    /**
     * OrderId is a String although the order id arrives as a bare JSON number; Gson's String
     * handling reads a number token as its text, so the id is kept as a string of digits.
     */
    @SerializedName("i")
    private String OrderId;
    @SerializedName("s")
    private String Symbol;
    @SerializedName("d")
    private int Digits;
    @SerializedName("v")
    private int Volume;
    @SerializedName("b")
    private String OpenTime;
    /**
     * Prices are plain doubles taken as sent; the Digits value above is a separate field and is
     * not applied to them here.
     */
    @SerializedName("f")
    private double OpenPrice;
    /**
     * CloseTime, OpenTime and Expiration stay raw text and are never parsed here, so any
     * comparison or formatting must parse them first.
     */
    @SerializedName("j")
    private String CloseTime;
    @SerializedName("u")
    private double ClosePrice;
    @SerializedName("e")
    private String Expiration;
    @SerializedName("q")
    private double OrderSwaps;
    @SerializedName("p")
    private double Profit;
    @SerializedName("n")
    private String Comment;
    @SerializedName("z")
    private double MarginRate;
    @SerializedName("r")
    private int Reason;
    @SerializedName("m")
    private int Magic;
    /**
     * Operation ("o") and Command ("c") are two independent ints; getOperation and setOperation
     * sit at the end of the class rather than beside this field.
     */
    @SerializedName("o")
    private int Operation;
    @SerializedName("c")
    private int Command;
    @SerializedName("g")
    private double StopLoss;
    @SerializedName("h")
    private double TakeProfit;
    @SerializedName("t")
    private double Taxes;
    @SerializedName("k")
    private double Commission;
    /**
     * The "io" key is not part of the order sample above, so IsOldTrade stays false unless the
     * input carries it or setOldTrade is called.
     */
    @SerializedName("io")
    private boolean IsOldTrade;

    /**
     * 是否为历史单
     */
    public boolean isOldTrade() {
        return IsOldTrade;
    }

    /**
     * Setter name drops the "Is" prefix, pairing with isOldTrade as a boolean property.
     */
    public void setOldTrade(boolean oldTrade) {
        IsOldTrade = oldTrade;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * Returns null when the "l" key was absent from the decoded object and setLogin has not been
     * called.
     */
    public String getLogin() {
        return Login;
    }

    public void setLogin(String login) {
        Login = login;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public int getDigits() {
        return Digits;
    }

    public void setDigits(int digits) {
        Digits = digits;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public double getOpenPrice() {
        return OpenPrice;
    }

    public void setOpenPrice(double openPrice) {
        OpenPrice = openPrice;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public double getClosePrice() {
        return ClosePrice;
    }

    public void setClosePrice(double closePrice) {
        ClosePrice = closePrice;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public double getOrderSwaps() {
        return OrderSwaps;
    }

    public void setOrderSwaps(double orderSwaps) {
        OrderSwaps = orderSwaps;
    }

    public double getProfit() {
        return Profit;
    }

    public void setProfit(double profit) {
        Profit = profit;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public double getMarginRate() {
        return MarginRate;
    }

    public void setMarginRate(double marginRate) {
        MarginRate = marginRate;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int reason) {
        Reason = reason;
    }

    public int getMagic() {
        return Magic;
    }

    public void setMagic(int magic) {
        Magic = magic;
    }

    public int getCommand() {
        return Command;
    }

    public void setCommand(int command) {
        Command = command;
    }

    public double getStopLoss() {
        return StopLoss;
    }

    public void setStopLoss(double stopLoss) {
        StopLoss = stopLoss;
    }

    public double getTakeProfit() {
        return TakeProfit;
    }

    public void setTakeProfit(double takeProfit) {
        TakeProfit = takeProfit;
    }

    public double getTaxes() {
        return Taxes;
    }

    public void setTaxes(double taxes) {
        Taxes = taxes;
    }

    public double getCommission() {
        return Commission;
    }

    public void setCommission(double commission) {
        Commission = commission;
    }

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }
}
