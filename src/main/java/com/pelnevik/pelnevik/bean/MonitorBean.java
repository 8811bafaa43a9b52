package com.pelnevik.pelnevik.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口监控上报记录
 */
public class MonitorBean {

    /**
     * Field names, capitals included, become the report's keys, so rename them only together with
     * the receiver.
     */
    public String Code;
    public String FunctionName;
    public String FunctionDescription;
    public String Parames;
    public String RequestIP;
    public String ServerIP;
    public String RequestStartTime;
    public String RequestEndTime;
    public long TotalTimes;
    public String P1Event;
    public long P1Time;
    /**
     * 成功=1，其他=0
     */
    public int P1Result;
    public int Result;
    public String Remark;

    /**
     * This creates a new formatter per call, because SimpleDateFormat is not thread-safe. Uses the
     * device time zone; 1234 ms past a second prints as .234.
     */
    public static String toDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
    }
}
