/*
 * Plain data holder for one bottom tab: two icon resource ids, a title and an integer tag, which
 * TabBottomGroup copies onto the tab view and later uses to match selection. Setters change only
 * this object, and views built earlier keep the old values until they are rebuilt.
 */
package com.pelnevik.pelnevik.widget.tabbutton;

public class TabBottomEntity {

    private int defaultIconResId;//默认的图标
    private int checkedIconResId;//选中时候的图标

    private String title;
    private int tag;


    /**
     * The argument order puts tag before title, unlike the field order.
     */
    public TabBottomEntity(int defaultIconResId, int checkedIconResId, int tag, String title) {
        this.defaultIconResId = defaultIconResId;
        this.title = title;
        this.tag = tag;
        this.checkedIconResId = checkedIconResId;
    }


    public String getTitle() {
        return title;
    }


    public int getDefaultIconResId() {
        return defaultIconResId;
    }


    public int getCheckedIconResId() {
        return checkedIconResId;
    }


    public int getTag() {
        return tag;
    }


    public void setDefaultIconResId(int defaultIconResId) {
        this.defaultIconResId = defaultIconResId;
    }


    public void setCheckedIconResId(int checkedIconResId) {
        this.checkedIconResId = checkedIconResId;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setTag(int tag) {
        this.tag = tag;
    }
}
