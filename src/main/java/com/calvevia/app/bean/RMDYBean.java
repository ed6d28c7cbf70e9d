/*
 * Reads one reply in which res1 describes a single teacher, while res and res2 share the ResBean
 * row type, so code handling a row need not know which list it came from. All fields are private
 * and have only getters, so values arrive only through reflective field writes such as JSON
 * parsing.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Answers of the Q&A section: res (or res2 on a teacher's page, with the teacher in res1).
 */
public class RMDYBean {
    private Res1Bean res1;
    private List<ResBean> res;
    private List<ResBean> res2;

    public Res1Bean getRes1() { return res1; }

    public List<ResBean> getRes() { return res; }

    public List<ResBean> getRes2() { return res2; }

    public static class Res1Bean {
        private String tec_name;
        private String tec_pic;
        private String profile_a;
        /**
         * is_ok is a string, not a boolean, and this class does not interpret its values.
         */
        private String is_ok;

        public String getTec_name() { return tec_name; }

        public String getTec_pic() { return tec_pic; }

        public String getProfile_a() { return profile_a; }

        public String getIs_ok() { return is_ok; }
    }

    /**
     * A question (title, user_*) with its answer (answer, answer_img, tec_pic); answer_type tells
     * who answered.
     */
    public static class ResBean {
        private String answer_id;
        private String answer_type;
        private String answer;
        /**
         * A list, so a question may carry several answer images or none; an absent key leaves it
         * null.
         */
        private List<String> answer_img;
        private String title;
        private String user_name;
        private String user_pic;
        private String tec_pic;
        private String bk_school;
        /**
         * A string; turning it into a date is left to the caller.
         */
        private String add_time;

        public String getAnswer_id() { return answer_id; }

        public String getAnswer_type() { return answer_type; }

        public String getAnswer() { return answer; }

        public List<String> getAnswer_img() { return answer_img; }

        public String getTitle() { return title; }

        public String getUser_name() { return user_name; }

        public String getUser_pic() { return user_pic; }

        public String getTec_pic() { return tec_pic; }

        public String getBk_school() { return bk_school; }

        public String getAdd_time() { return add_time; }
    }
}
