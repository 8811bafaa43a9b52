/*
 * Holds a section title and three conclusion counts for that section's value rows. As filled by
 * ReferenceCalculationHelper, more counts SEEMORE rows, less counts BEBEARISH rows, and zhong the
 * rest.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

public class IndexTitleResult {
    private String title;
    private int more;
    private int less;
    /**
     * Holds every row that is neither BEBEARISH nor SEEMORE, so more + less + zhong equals the
     * section size.
     */
    private int zhong;

    public int getLess() {
        return less;
    }

    public void setLess(int less) {
        this.less = less;
    }

    public void setZhong(int zhong) {
        this.zhong = zhong;
    }

    public int getZhong() {
        return zhong;
    }

    public IndexTitleResult(String title, int more, int less, int zhong) {
        this.title = title;
        this.more = more;
        this.less = less;
        this.zhong = zhong;
    }

    public IndexTitleResult() {
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }
}
