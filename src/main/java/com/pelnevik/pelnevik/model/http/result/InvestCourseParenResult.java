/*
 * Carries one page of course items, with lst holding the entries and pg the paging data, both set
 * and read through plain accessors with no checks.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 投资课程的实体
 */

public class InvestCourseParenResult implements Serializable{
    private List<InvestCourseResult> lst;
    private PageResult pg;

    public List<InvestCourseResult> getList() {
        return lst;
    }

    /**
     * Stores the given reference as is, so null is accepted and later getList calls return null.
     */
    public void setList(List<InvestCourseResult> list) {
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
        return "InvestCourseParenResult{" +
                "lst=" + lst +
                ", pg=" + pg +
                '}';
    }
}
