/*
 * Holds one reply object whose two lists share the NumBean row type, so each row has all three
 * string fields whichever list it sits in.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * The choices for building a contest paper: question counts (num) and years (year).
 */
public class JSTypeListBean {
    private ResBean res;

    public ResBean getRes() { return res; }

    public static class ResBean {
        private List<NumBean> num;
        private List<NumBean> year;

        public List<NumBean> getNum() { return num; }

        public List<NumBean> getYear() { return year; }
    }

    /**
     * A field that the parser never fills stays null, so a caller must read the field that fits
     * its list.
     */
    public static class NumBean {
        private String num;
        private String year_num;
        private String title_num;

        public String getNum() { return num; }

        public String getYear_num() { return year_num; }

        public String getTitle_num() { return title_num; }
    }
}
