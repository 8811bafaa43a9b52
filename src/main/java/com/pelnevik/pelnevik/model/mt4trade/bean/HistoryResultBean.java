/*
 * History reply: the "d" object carries a request id and a list of trade rows. The rows reuse
 * TradeInfoBean.DataBean, so closed trades are read with the same key mapping as open positions.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HistoryResultBean {
    /**
     * t : 12
     * d : {"r":"15505","t":[{"l":"TACT-MT5","i":"30345519","s":"SGNX-DJA","b":"2018-01-31 08:00:00","j":"2018-01-31 09:01:13","f":2.78817,"u":2.78736,"g":"","h":"","v":1,"o":0,"p":0.81,"m":0,"n":"StopOut","q":0,"c":0,"d":0,"e":"","k":0,"a":0,"t":0}]}
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public DataBean Data;

    /**
     * Serializable, as is its element type, so this payload can go through Java serialization even
     * though the outer HistoryResultBean cannot.
     */
    public static class DataBean implements Serializable {
        /**
         * r : 15505
         * t : [{"l":"TACT-MT5","i":"30345519","s":"SGNX-DJA","b":"2018-01-31 08:00:00","j":"2018-01-31 09:01:13","f":2.78817,"u":2.78736,"g":"","h":"","v":1,"o":0,"p":0.81,"m":0,"n":"StopOut","q":0,"c":0,"d":0,"e":"","k":0,"a":0,"t":0}]
         */

        @SerializedName("r")
        public String RequestId;
        @SerializedName("t")
        public List<TradeInfoBean.DataBean> TradeInfos;

    }
}
