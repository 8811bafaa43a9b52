/*
 * Serializable record of a charge offer: a String id, a show flag, an int status, several money
 * amounts as doubles, ruleUrl, needVolume, a message, begin and end times as text, and kfWechat.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or renaming a field changes the computed
 * serialization identity.
 */
public class ChargeResult implements Serializable {

    private String id;
    /**
     * The accessors are isIsShow and setIsShow, while Gson keys on the field name isShow; renaming
     * the field changes the JSON key it reads.
     */
    private boolean isShow;
    /**
     * An int whose values are not checked here; it reads 0 when never set.
     */
    private int status;
    /**
     * The amounts are doubles, so values such as 0.1 are binary approximations and sums can show
     * rounding errors; format them before display.
     */
    private double toChargeMoney;
    private double cashMoney;
    private double wxHongBaoMoney;
    private String ruleUrl;
    private double needVolume;
    private String msg;
    /**
     * Held as strings, unlike ActivityResult, which keeps Begin and End as longs, so any
     * comparison needs parsing first.
     */
    private String beginTime;
    private String endTime;
    private String kfWechat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getToChargeMoney() {
        return toChargeMoney;
    }

    public void setToChargeMoney(double toChargeMoney) {
        this.toChargeMoney = toChargeMoney;
    }

    public double getCashMoney() {
        return cashMoney;
    }

    public void setCashMoney(double cashMoney) {
        this.cashMoney = cashMoney;
    }

    public double getWxHongBaoMoney() {
        return wxHongBaoMoney;
    }

    public void setWxHongBaoMoney(double wxHongBaoMoney) {
        this.wxHongBaoMoney = wxHongBaoMoney;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public double getNeedVolume() {
        return needVolume;
    }

    public void setNeedVolume(double needVolume) {
        this.needVolume = needVolume;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKfWechat() {
        return kfWechat;
    }

    public void setKfWechat(String kfWechat) {
        this.kfWechat = kfWechat;
    }

    @Override
    public String toString() {
        // Prints all twelve fields, with strings quoted and numbers bare.
        return "ChargeResult{" +
                "id='" + id + '\'' +
                ", isShow=" + isShow +
                ", status=" + status +
                ", toChargeMoney=" + toChargeMoney +
                ", cashMoney=" + cashMoney +
                ", wxHongBaoMoney=" + wxHongBaoMoney +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", needVolume=" + needVolume +
                ", msg='" + msg + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", kfWechat='" + kfWechat + '\'' +
                '}';
    }
}
