/*
 * Holds a list of question entries, where each entry keeps an id, a name, the question text and a
 * type as strings, plus an int count. The outer class has a getter for the list but no setter.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * The questions of a knowledge point.
 */
public class ZSDDaTiBean {
    private List<ResBean> res;

    /**
     * Returns the same list object the field holds, not a copy, so changes made through it are
     * seen by every holder of this bean.
     */
    public List<ResBean> getRes() { return res; }

    /**
     * ping_num counts the question's comments.
     */
    public static class ResBean {
        private String title_id;
        private String title_name;
        private String title_ques;
        private String title_type;
        private int ping_num;

        public String getTitle_id() { return title_id; }

        public void setTitle_id(String title_id) { this.title_id = title_id; }

        public String getTitle_name() { return title_name; }

        public void setTitle_name(String title_name) { this.title_name = title_name; }

        public String getTitle_ques() { return title_ques; }

        public void setTitle_ques(String title_ques) { this.title_ques = title_ques; }

        public void setTitle_type(String title_type) { this.title_type = title_type; }

        public int getPing_num() { return ping_num; }

        public void setPing_num(int ping_num) { this.ping_num = ping_num; }
    }
}
