/*
 * Serializable record of one activity: a numeric ID, titles, two link strings and a Begin/End pair
 * held as longs.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the identity of its serialized form is computed from the class
 * shape and changes when fields change.
 */
public class ActivityResult implements Serializable {

    private int ID;
    private String Title;
    private String Link;
    private String Url;
    private String SubTitle;
    /**
     * Begin and End are longs, so a value never set reads as 0; nothing checks that End comes
     * after Begin.
     */
    private long Begin;
    private long End;

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public long getBegin() {
        return Begin;
    }

    public void setBegin(long begin) {
        Begin = begin;
    }

    public long getEnd() {
        return End;
    }

    public void setEnd(long end) {
        End = end;
    }

    @Override
    public String toString() {
        // Lists every field except SubTitle, and prints Begin and End inside quotes although they
        // are numbers.
        return "ActivityResult{" +
                "ID=" + ID +
                ", Title='" + Title + '\'' +
                ", Link='" + Link + '\'' +
                ", Url='" + Url + '\'' +
                ", Begin='" + Begin + '\'' +
                ", End='" + End + '\'' +
                '}';
    }
}
