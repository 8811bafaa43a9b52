package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * 经济日历：calendarLst 数据，eventLst 事件
 */
public class CalenderBean {

    public boolean success;
    public Result result;

    public static class Result {

        public List<CalendarBean> calendarLst;
        public List<EventBean> eventLst;

        /**
         * calendarLst items carry readings: previous, consensus and actual. eventLst items carry
         * only a time and a place.
         */
        public static class CalendarBean {

            public String title;
            public String time_show;
            public String status_name;
            public String previous;
            public String consensus;
            public String actual;
            public String country;
            /**
             * star is a string, so convert it before using it as a count.
             */
            public String star;
        }

        public static class EventBean {

            public String title;
            public String time;
            public String country;
            public String city;
            public String star;
        }
    }
}
