/*
 * The full response envelope with res, ec and a list of banners. It fits callbacks that parse the
 * whole body, such as JsonCallBack or CustomObjCallback, rather than one that hands over only dt.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

public class BannerParentResult implements Serializable {

    private int ec;
    private int res;
    /**
     * Stays null unless set.
     */
    private List<BannerResult> dt;

    public int getEc() {
        return ec;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public List<BannerResult> getDt() {
        return dt;
    }

    public void setDt(List<BannerResult> dt) {
        this.dt = dt;
    }

    @Override
    public String toString() {
        return "BannerParentResult{" +
                "ec=" + ec +
                ", res=" + res +
                ", dt=" + dt +
                '}';
    }
}
