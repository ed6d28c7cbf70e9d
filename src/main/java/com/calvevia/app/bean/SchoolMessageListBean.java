/*
 * Holds one list of message rows, each with id, title, description and thumb strings, filled
 * reflectively because there are no setters.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * The school's messages.
 */
public class SchoolMessageListBean {
    private List<ResBean> res;

    public List<ResBean> getRes() { return res; }

    public static class ResBean {
        private String id;
        private String title;
        private String description;
        /**
         * Stays null when the reply leaves it out.
         */
        private String thumb;

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getDescription() { return description; }

        public String getThumb() { return thumb; }
    }
}
