package com.pelnevik.pelnevik.constant;

/**
 * k线周期：TABS 第0项为分时，其后第n项对应 PERIODVALUE[n-1]（分钟）；
 * PERIODVALUE 从第5项起为周期下拉框（kandle_period）的各项
 */
public class KchartConstant {

    /**
     * Tab 3, "1小时", maps to PERIODVALUE[2], which is 60 minutes. Adding a tab shifts this mapping.
     */
    public static final String[] TABS = {"分时", "5分", "30分", "1小时", "4小时", "日线"};

    public static final int[] PERIODVALUE = {5, 30, 60, 240, 1440, 10080, 1, 15, 43200};
}
