package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 学院列表
 */
public class CollegeListBean {

    public String Status;
    public boolean IsSuccess;
    /**
     * Data is a list and stays null if the reply omits it.
     */
    public List<DataBean> Data;

    public static class DataBean {

        public String id;
        public String collegeName;
    }
}
