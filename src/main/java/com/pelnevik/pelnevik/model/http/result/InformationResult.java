/*
 * Pairs paging data in pg with a list of detail items in lst; its accessors keep the field name
 * lst and it adds no logic beyond storing both values.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯模块---公告柚子快报
 */

public class InformationResult implements Serializable{
    private PageResult pg;
    private List<InformationDetialResult> lst;

    public PageResult getPg() {
        return pg;
    }

    public void setPg(PageResult pg) {
        this.pg = pg;
    }

    public List<InformationDetialResult> getLst() {
        return lst;
    }

    public void setLst(List<InformationDetialResult> lst) {
        this.lst = lst;
    }
}
