/*
 * Carries a page of order items in lst together with the paging data in pg, using getList and
 * setList for the list.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 交易挂单
 */

public class RealOrderParentResult implements Serializable{
    private List<RealOrderResult> lst;
    private PageResult pg;

    public List<RealOrderResult> getList() {
        return lst;
    }

    public void setList(List<RealOrderResult> list) {
        this.lst = list;
    }

    public PageResult getPg() {
        return pg;
    }

    public void setPg(PageResult pg) {
        this.pg = pg;
    }

    /**
     * Prints both fields; a list or page that was never set shows as null, since string
     * concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "RealOrderParentResult{" +
                "lst=" + lst +
                ", pg=" + pg +
                '}';
    }
}
