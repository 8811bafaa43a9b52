package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * CMS banner
 */
public class BannerBean {

    public boolean success;
    public List<ResultBean> result;

    public static class ResultBean {

        /**
         * Only the image address is mapped; other reply keys are skipped.
         */
        public String imgUrl;
    }
}
