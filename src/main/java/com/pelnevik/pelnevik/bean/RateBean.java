package com.pelnevik.pelnevik.bean;

/**
 * Rates are held as strings and must be parsed before any conversion.
 */
public class RateBean {

    public String Status;
    public boolean IsSuccess;
    public String Token;
    public DataBean Data;

    /**
     * This is a non-static inner class, so building it by reflection needs an outer instance.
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
