/*
 * Bundles a page of message items in lst with paging data in pg; getList and setList read and
 * replace the list reference directly.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 消息页面的父实体
 */

public class MessageParentResult implements Serializable{
    private List<MessageResult> lst;
    private PageResult pg;

    public List<MessageResult> getList() {
        return lst;
    }

    public void setList(List<MessageResult> list) {
        lst = list;
    }

    public PageResult getPg() {
        return pg;
    }

    public void setPg(PageResult pg) {
        this.pg = pg;
    }

    /**
     * Prints the list under the label List= along with pg, and each element appears through its
     * own toString.
     */
    @Override
    public String toString() {
        return "MessageParentResult{" +
                "List=" + lst +
                ", pg=" + pg +
                '}';
    }
}
