/*
 * Holds activity data as a traded volume in a double, an int Status, a text description and a
 * nested ActivityResult, all stored and returned without checks.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class SpreadResult implements Serializable {
    /**
     * Kept as a double, so fractional volumes such as 0.5 are stored without rounding.
     */
    private double Volume;//活动交易手数
    private int Status;
    private String Desc;//活动详情
    private ActivityResult Activity;//活动详情

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public ActivityResult getActivity() {
        return Activity;
    }

    public void setActivity(ActivityResult activity) {
        Activity = activity;
    }

    /**
     * Desc is printed inside quotes, while Activity is printed through its own toString, or as
     * null when it was never set.
     */
    @Override
    public String toString() {
        return "SpreadResult{" +
                "Volume=" + Volume +
                ", Status=" + Status +
                ", Desc='" + Desc + '\'' +
                ", Activity=" + Activity +
                '}';
    }
}
