package com.calvevia.app.bean;

import java.util.List;

/**
 * One question of the Q&A section with the answers given to it.
 */
public class WDContentBean {
    private ResBean res;

    public ResBean getRes() { return res; }

    /**
     * A question. title_name, title_data, title_sort and title_type_list describe the exam
     * question it refers to, if any; add_time is in seconds.
     */
    public static class ResBean {
        private String title;
        private String type_name;
        private String user_name;
        private String user_pic;
        private String bk_school;
        private String add_time;
        private String title_name;
        private String title_data;
        private String title_sort;
        private String title_type_list;
        private List<AnswerBean> answer;

        public String getTitle() { return title; }

        public String getType_name() { return type_name; }

        public String getUser_name() { return user_name; }

        public String getUser_pic() { return user_pic; }

        public String getBk_school() { return bk_school; }

        public String getAdd_time() { return add_time; }

        public String getTitle_name() { return title_name; }

        public String getTitle_data() { return title_data; }

        public String getTitle_sort() { return title_sort; }

        public String getTitle_type_list() { return title_type_list; }

        public List<AnswerBean> getAnswer() { return answer; }

        /**
         * An answer: who gave it (user_name, type_name) and its text (title).
         */
        public static class AnswerBean {
            private String title;
            private String type_name;
            private String user_name;

            public String getTitle() { return title; }

            public String getType_name() { return type_name; }

            public String getUser_name() { return user_name; }
        }
    }
}
