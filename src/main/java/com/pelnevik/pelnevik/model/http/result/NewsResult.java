/*
 * Models one calendar news entry as an ID, title, title picture, time string, a WeekReview flag
 * and an integer ClassID, all exposed through plain accessors with no validation.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 财经日历根据type
 */

public class NewsResult implements Serializable {

    /**
     * ID and NewsTime are kept as strings, so no numeric or date parsing happens in this class.
     */
    private String ID;
    private String Title;
    private String TitlePic;
    private String NewsTime;
    private boolean WeekReview;
    /**
     * /0首次公开募股 1商品新闻 2经济事件 3央行指导 4金融观点 5政治事件 6自然地理
     */
    private int ClassID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNewsTime() {
        return NewsTime;
    }

    public void setNewsTime(String newsTime) {
        NewsTime = newsTime;
    }

    public boolean isWeekReview() {
        return WeekReview;
    }

    public void setWeekReview(boolean weekReview) {
        WeekReview = weekReview;
    }

    public int getClassID() {
        return ClassID;
    }

    /**
     * Any int is stored; nothing here limits the value to the codes listed above the field.
     */
    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getTitlePic() {
        return TitlePic;
    }

    public void setTitlePic(String titlePic) {
        TitlePic = titlePic;
    }
}
