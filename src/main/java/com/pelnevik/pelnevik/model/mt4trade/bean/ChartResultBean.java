/*
 * Chart reply holder: Type comes from "t", and the whole "d" payload is kept as one String, so no
 * candle fields are split out here.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class ChartResultBean {

    /**
     * t : 9
     * d : [1547945280,"107.8814100000","108.0419100000","107.8814100000","108.0118100000",150,""]
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public String Data;

    /**
     * d: 数据项
     * [
     * "1498492000",  //时间戳
     * "91.710900000000","91.711700000000","91.708900000000","91.710400000000",  //开盘，高，低，收盘
     * 13  // Tick数量
     * ，""  // Tick量
     * ]
     */
}
