package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Same fields as RateBean, except that Data is a list of rate records.
 */
public class RateBeanNew {

    public String Status;
    public boolean IsSuccess;
    public String Token;
    public List<DataBean> Data;

    /**
     * This is a non-static inner class, as in RateBean.
     */
    public class DataBean {

        public String createDate;
        public String dollerHongkongRate;
        public String dollerRmbRate;
        public String hongkongRmbRate;
        public String id;
        public boolean isNewRecord;
        public String title;
        public String updateDate;
    }
}
