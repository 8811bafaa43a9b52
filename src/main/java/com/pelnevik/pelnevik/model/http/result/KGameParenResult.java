/*
 * Wraps the dt list of KGameResult items in a serializable holder with a single getter and setter,
 * and adds no logic.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * K线游戏杠杆
 */

public class KGameParenResult implements Serializable{
    private List<KGameResult> dt;

    public List<KGameResult> getDt() {
        return dt;
    }

    public void setDt(List<KGameResult> dt) {
        this.dt = dt;
    }

}
