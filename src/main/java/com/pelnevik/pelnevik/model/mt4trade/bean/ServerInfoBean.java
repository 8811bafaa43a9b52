/*
 * Server schedule reply: DataBean gives a daily end time as separate hour and minute ints, a time
 * zone value, and a list of per-symbol HolidaysBean windows.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerInfoBean {
    /**
     * t : 11
     * d : {"h":22,"m":0,"l":[{"a":true,"s":"TACT-FX","f":"2014-08-03 04:30:00","t":"2014-08-06 22:00:00"}],"z":13}
     */

    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public DataBean Data;

    /**
     * The end time is split in two, so the sample's "h":22 and "m":0 combine into 22:00.
     */
    public static class DataBean {
        /**
         * h : 22
         * m : 0
         * l : [{"a":true,"s":"TACT-FX","f":"2014-08-03 04:30:00","t":"2014-08-06 22:00:00"}]
         * z : 13
         */
        @SerializedName("h")
        public int EndHour;
        @SerializedName("m")
        public int EndMinute;
        @SerializedName("z")
        public int ServerTimeZone;
        @SerializedName("l")
        public List<HolidaysBean> Holidays;
    }

    /**
     * WorkFrom and WorkTo stay text in "yyyy-MM-dd HH:mm:ss" form, so no date is parsed here;
     * Enabled defaults to false when "a" is absent.
     */
    public static class HolidaysBean {
        /**
         *  a : true
         *  s : TACT-FX
         *  f : 2014-08-03 04:30:00
         *  t : 2014-08-06 22:00:00
         */
        @SerializedName("a")
        public boolean Enabled;
        @SerializedName("f")
        public String WorkFrom;
        @SerializedName("t")
        public String WorkTo;
        @SerializedName("s")
        public String Symbol;
    }
}
