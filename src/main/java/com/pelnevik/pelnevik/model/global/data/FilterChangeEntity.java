package com.pelnevik.pelnevik.model.global.data;

/**
 * 资金流水筛选条件改变
 */
public class FilterChangeEntity {

    /**
     * Empty means no filter (全部); otherwise it is the chosen label text, as
     * QueryCapitalFlowActivity sends it.
     */
    private String filter;

    public FilterChangeEntity(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
