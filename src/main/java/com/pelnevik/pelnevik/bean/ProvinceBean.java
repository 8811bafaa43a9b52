package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Each entry pairs a provinceId with a display name.
 */
public class ProvinceBean {

    public String Token;
    public String Status;
    public boolean IsSuccess;
    public List<DataBean> Data;

    public static class DataBean {

        public boolean isNewRecord;
        public String provinceId;
        public String name;
    }
}
