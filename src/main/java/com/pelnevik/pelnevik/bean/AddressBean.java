package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 国家-省-市地址
 */
public class AddressBean {

    public String Status;
    public boolean IsSuccess;
    public List<DataBean> Data;

    /**
     * Country, province and city nest in that order. A list stays null when its key is missing
     * from the reply, so check before iterating.
     */
    public static class DataBean {

        public String countryId;
        public String name;
        public List<Province> jfSysProvince;

        public static class Province {

            public String provinceId;
            public String name;
            public List<City> jfSysCity;

            public static class City {

                public String cityId;
                public String name;
            }
        }
    }
}
