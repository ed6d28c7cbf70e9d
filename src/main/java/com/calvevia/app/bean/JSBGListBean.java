/*
 * A read-only holder: there are no setters, so values arrive only through direct field writes such
 * as JSON parsing.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * The case-analysis papers of the contest page.
 */
public class JSBGListBean {
    private List<ResBean> res;

    public List<ResBean> getRes() { return res; }

    public static class ResBean {
        private String id;
        private String practice_name;
        /**
         * Kept as a string, so counting or comparing needs parsing first.
         */
        private String title_num;

        public String getId() { return id; }

        public String getPractice_name() { return practice_name; }

        public String getTitle_num() { return title_num; }
    }
}
