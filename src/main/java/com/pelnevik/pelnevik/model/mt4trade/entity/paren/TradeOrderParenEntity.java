/*
 * Gson envelope for a user's orders. Key "t" fills Type, and each element of the "d" array is
 * decoded into a TradeOrderEntity through that class's key mapping. Data is null when "d" is
 * missing; an empty array yields an empty list.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.paren;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;

import java.util.List;

/**
 * 用户订单
 */

public class TradeOrderParenEntity {


    /**
     * t : 4
     * d : [{"i":95318018,"s":"EURUSD","d":5,"v":20000,"b":"2019-04-26T18:57:23","f":1.12322,"e":"2019-04-26T18:57:23","q":0.00000,"p":0.00000,"n":"#LZ","z":0.00000,"r":0,"m":10001,"o":1,"c":1,"g":0.00000,"h":0.00000,"t":0.00000,"k":0.00000,"j":"1970-01-01T00:00:00","u":0.00000}]
     */

    @SerializedName("t")
    public int Type;
    /**
     * Only the "d" key reaches Data; the field name itself plays no part in decoding.
     */
    @SerializedName("d")
    private List<TradeOrderEntity> Data;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<TradeOrderEntity> getData() {
        return Data;
    }

    public void setData(List<TradeOrderEntity> data) {
        Data = data;
    }

}
