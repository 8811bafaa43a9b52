/*
 * Holds one tradable symbol's specification and prices as sent by the server: name, description
 * and margin currency, contract and margin parameters, price precision, spreads, trade mode,
 * direction, bid and ask, and high, low, open and close. Gson maps most fields from one-letter
 * keys; "op", "cl", "sb" and "ti" are the two-letter ones. Each field is public and also has a
 * getter and setter, so an update through either path lands in the same field.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The sample below has no "a" or "b" key, so a message like it leaves Ask and Bid at 0.0 while
 * High, Low, Open and Close are filled. Absent ints and booleans likewise read as 0 and false.
 */
public class SymbolEntity {

    /**
     * n : BCHI
     * r : BCH vs IOTA
     * c : BCH
     * g : 2
     * y : 9
     * z : 10000.0
     * i : 0.2
     * h : 0.1
     * j : 10
     * p : 401.2716
     * m : 0.001
     * x : 1
     * u : 0
     * sb : 1
     * d : 1
     * f : 0
     * v : true
     * w : 406.16720000000004 最高价
     * l : 401.2624 最低价
     * op : 403.99699999999996 开盘价
     * cl : 404.6372 收盘价
     * ti : 1540345849
     * k : 2
     */
    //品种名称
    @SerializedName(value = "n")
    public String Name;
    //品种描述
    @SerializedName(value = "r")
    public String Description;
    //保证金货币
    @SerializedName(value = "c")
    public String Currency;
    //合约规模
    @SerializedName(value = "z")
    public double ContractSize;
    //保证金系数
    @SerializedName(value = "i")
    public double InitialMargin;
    //保证金对冲
    @SerializedName(value = "h")
    public double HedgedMargin;
    //停止点数
    @SerializedName(value = "j")
    public int StopsLevel;
    //最接近价格
    @SerializedName(value = "a")
    public double Ask;
    //最接近价格
    @SerializedName(value = "b")
    public double Bid;
    //小数点位数
    @SerializedName(value = "d")
    public int Digits;
    //最小波动点数
    @SerializedName(value = "p")
    public double Point;
    //盈亏系数
    @SerializedName(value = "m")
    public double Multiply;//系数
    //点差
    @SerializedName(value = "y")
    public int Spread;
    //当前点差
    @SerializedName(value = "x")
    public int Count;
    //点差平衡
    @SerializedName(value = "sb")
    public int SpreadBalance;
    //交易方式 只用多头，只用空头，禁止交易，全部交易
    @SerializedName(value = "u")
    public int TradeMode;
    //方向
    @SerializedName(value = "k")
    public int Direction;
    //更新时间
    @SerializedName(value = "ti")
    public String LastTickTime;
    //是否显示
    @SerializedName(value = "v")
    public boolean Visible;
    //更新标志
    @SerializedName(value = "f")
    public int UpdateFlag;
    //最高价
    @SerializedName(value = "w")
    public double High;
    //最低价
    @SerializedName(value = "l")
    public double Low;
    //开盘价
    @SerializedName(value = "op")
    public double Open;
    //收盘价
    @SerializedName(value = "cl")
    public double Close;
    /**
     * An int, so a missing "g" key and an explicit 0 read the same.
     */
    @SerializedName(value = "g")
    public int SecurityGroupIndex;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    /**
     * Digits comes from the server as an int; nothing in this class rounds Bid, Ask or the other
     * prices to it.
     */
    public int getDigits() {
        return Digits;
    }

    public void setDigits(int digits) {
        Digits = digits;
    }

    public int getSpread() {
        return Spread;
    }

    public void setSpread(int spread) {
        Spread = spread;
    }

    public double getContractSize() {
        return ContractSize;
    }

    public void setContractSize(double contractSize) {
        ContractSize = contractSize;
    }

    public double getInitialMargin() {
        return InitialMargin;
    }

    public void setInitialMargin(double initialMargin) {
        InitialMargin = initialMargin;
    }

    public double getHedgedMargin() {
        return HedgedMargin;
    }

    public void setHedgedMargin(double hedgedMargin) {
        HedgedMargin = hedgedMargin;
    }

    public int getStopsLevel() {
        return StopsLevel;
    }

    public void setStopsLevel(int stopsLevel) {
        StopsLevel = stopsLevel;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public double getMultiply() {
        return Multiply;
    }

    public void setMultiply(double multiply) {
        Multiply = multiply;
    }

    /**
     * TradeMode stays the raw int from "u"; no constant here names its values.
     */
    public int getTradeMode() {
        return TradeMode;
    }

    public void setTradeMode(int tradeMode) {
        TradeMode = tradeMode;
    }

    /**
     * Count is the value under "x" and is kept apart from Spread under "y"; both are ints read
     * independently.
     */
    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getSpreadBalance() {
        return SpreadBalance;
    }

    public void setSpreadBalance(int spreadBalance) {
        SpreadBalance = spreadBalance;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    /**
     * Reads false when "v" is missing from the message.
     */
    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }

    public int getUpdateFlag() {
        return UpdateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        UpdateFlag = updateFlag;
    }

    /**
     * Bid and Ask are plain doubles, and their setters store values as given, with no range or
     * ordering checks between them.
     */
    public double getBid() {
        return Bid;
    }

    public void setBid(double bid) {
        Bid = bid;
    }

    public double getAsk() {
        return Ask;
    }

    public void setAsk(double ask) {
        Ask = ask;
    }

    /**
     * High, Low, Open and Close keep the digits they were parsed with, so a value like
     * 406.16720000000004 carries its extra digits until it is formatted for display.
     */
    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        High = high;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double low) {
        Low = low;
    }

    public double getOpen() {
        return Open;
    }

    public void setOpen(double open) {
        Open = open;
    }

    public double getClose() {
        return Close;
    }

    public void setClose(double close) {
        Close = close;
    }

    /**
     * LastTickTime is a String while the sample "ti" is a JSON number. Gson reads a number into a
     * String field as its text, so 1540345849 becomes "1540345849".
     */
    public String getLastTickTime() {
        return LastTickTime;
    }

    public void setLastTickTime(String lastTickTime) {
        LastTickTime = lastTickTime;
    }

    public int getSecurityGroupIndex() {
        return SecurityGroupIndex;
    }

    public void setSecurityGroupIndex(int securityGroupIndex) {
        SecurityGroupIndex = securityGroupIndex;
    }
}
