package com.pelnevik.pelnevik.bean;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.push.ExampleUtil;

import java.util.List;

/**
 * The defaults are set at construction, so each new instance already carries fixed source and
 * package values.
 */
public class VIVOMonitorBean {
    public List<ResultBean> dataList;
    public String srcId;
    public String srcType="APP";
    public String pkgName="com.baofu.baofu";

    public static class ResultBean {
        public String userIdType="IMEI";
        /**
         * The IMEI is read when each ResultBean is built, so it needs JFApp to be initialized
         * first.
         */
        public String userId= ExampleUtil.getDeviceImei(JFApp.getInstance());
        public String cvType="REGISTER";
        /**
         * cvTime is fixed to the moment the object is created, not the moment it is sent.
         */
        public long cvTime=System.currentTimeMillis();
    }
}
