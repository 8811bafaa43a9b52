package com.pelnevik.pelnevik.bean;

/**
 * Response bean whose Data carries object-storage settings and whose result carries fields read
 * from an identity document; either part may be absent, so check for null before use.
 */
public class OssInfoBean {

    public String Token;
    public String Status;
    public boolean IsSuccess;
    public int error_code;
    public String reason;
    public DataBean Data;
    public ResultBean result;

    /**
     * Field names must match the JSON keys exactly, because the parser maps them by name.
     */
    public static class DataBean {

        public String accessKeyId;
        public String accessKeySecret;
        public String endpoint;
        public String bucketName;
        public String file;
        public String endpointRead;
    }

    public static class ResultBean {

        public String address;
        public String birth;
        public String name;
        public String num;
        public String nationality;
        public String sex;
        public String side;
    }
}
