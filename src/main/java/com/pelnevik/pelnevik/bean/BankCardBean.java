package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 按卡号前六位查询的开户行
 */
public class BankCardBean {

    public String Status;
    public boolean IsSuccess;
    /**
     * Data is a list, so one prefix may give no entry or several.
     */
    public List<DataBean> Data;

    public static class DataBean {

        public String bankName;
        public String bankId;
    }
}
