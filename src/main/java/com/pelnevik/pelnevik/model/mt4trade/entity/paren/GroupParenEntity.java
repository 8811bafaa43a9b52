/*
 * Gson envelope for group data: key "t" fills Type and key "d" fills Data with a single
 * GroupEntity. Type is public and also has accessors, while Data is reachable only through getData
 * and setData.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.paren;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.entity.GroupEntity;

public class GroupParenEntity {
    /**
     * {"t":1,"d":[{"n":"real\\PBLive12","c":"USD","s":8,"m":2,"l":0,"h":0,"e":0,"o":100000.000000,"g":0.00,"k":0.00,"t":1,"u":0,"r":0,"md":1,"z":0}]}
     */

    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    private GroupEntity Data;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public GroupEntity getData() {
        return Data;
    }

    public void setData(GroupEntity data) {
        Data = data;
    }
}
