/*
 * Pairs a PageResult pg with a list of HomeResult items.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

public class HomeParenResult implements Serializable {
    private PageResult pg;
    /**
     * The accessors say list, but the field is lst, and so is the key a default Gson instance
     * matches; toString also prints it as list.
     */
    private List<HomeResult> lst;

    public List<HomeResult> getList() {
        return lst;
    }

    public void setList(List<HomeResult> list) {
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
