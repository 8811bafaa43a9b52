/*
 * Gson envelope for symbols: key "t" fills Type and key "d" fills a list of SymbolEntity. Data is
 * null when "d" is missing and an empty list when it is an empty array.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.paren;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;

import java.util.List;

public class SymbolParenEntity {
    /**
     * {"t":1,"d":[{"n":"Alpari-RUB","s":"AUDAUD","b":1.0000,"a":1.0000,"d":3,"l":1.000,"h":1.000,"p":0.0000,"x":false,"c":"AUD","r":"AUD","m":false,"v":null,"e":0,"i":0}]}
     */

    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    private List<SymbolEntity> Data;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<SymbolEntity> getData() {
        return Data;
    }

    public void setData(List<SymbolEntity> data) {
        Data = data;
    }


}
