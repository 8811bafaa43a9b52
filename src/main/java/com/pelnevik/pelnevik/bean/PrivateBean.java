package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Data is a list of title/data pairs and is null when the key is missing.
 */
public class PrivateBean {

    public boolean IsSuccess;
    public List<DataBean> Data;

    public static class DataBean {

        public String title;
        public String data;
    }
}
