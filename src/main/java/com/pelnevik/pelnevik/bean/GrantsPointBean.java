package com.pelnevik.pelnevik.bean;

/**
 * VIP可领取积分
 */
public class GrantsPointBean {

    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        /**
         * sumPoint is a string; parse it before comparing or adding points.
         */
        public String sumPoint;
    }
}
