/*
 * Bundles a page of StrategyDetailResult items in lst with paging data in pg; its accessors keep
 * the field names and it adds no other logic.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

public class StrategyResult implements Serializable{
    private PageResult pg;
    private List<StrategyDetailResult> lst;

    public List<StrategyDetailResult> getLst() {
        return lst;
    }

    public void setLst(List<StrategyDetailResult> lst) {
        this.lst = lst;
    }

    public PageResult getPg() {
        return pg;
    }

    public void setPg(PageResult pg) {
        this.pg = pg;
    }
}
