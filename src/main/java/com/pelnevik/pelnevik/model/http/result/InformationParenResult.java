/*
 * Holds one page of a list response, with the item list in lst and the paging data in pg, both set
 * and read through plain accessors and no checks.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 底部资讯
 */

public class InformationParenResult implements Serializable{
    private List<InformResult> lst;
    private PageResult pg;

    /**
     * Returns the list reference itself, so changes made through it also change this object's
     * contents.
     */
    public List<InformResult> getList() {
        return lst;
    }

    public void setList(List<InformResult> list) {
        this.lst = list;
    }

    public PageResult getPg() {
        return pg;
    }

    public void setPg(PageResult pg) {
        this.pg = pg;
    }

    @Override
    public String toString() {
        return "HomeParenResult{" +
                "list=" + lst +
                ", pg=" + pg +
                '}';
    }
}
