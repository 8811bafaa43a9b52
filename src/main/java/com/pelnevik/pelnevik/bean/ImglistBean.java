package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * App图片列表，按type区分用途（4启动页、13/14/15/23 banner、3福利、8/32遮罩等）
 */
public class ImglistBean {

    public String Status;
    public boolean IsSuccess;
    public List<DataBean> Data;

    public static class DataBean {

        /**
         * type is a string, so compare it with "4", "13" and so on, not with ints.
         */
        public String type;
        public String imgUrl;
        public String url;
        public String position;
        public String accountType;
        public String remarks;
    }
}
