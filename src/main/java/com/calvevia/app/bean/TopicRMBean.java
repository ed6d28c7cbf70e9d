/*
 * Holds a message string and a list of topic rows, each with an id, its text and an int flag.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Forum topics; is_hot is 1 for a hot topic.
 */
public class TopicRMBean {
    private String msg;
    private List<ResBean> res;

    public String getMsg() { return msg; }

    public List<ResBean> getRes() { return res; }

    public static class ResBean {
        private String topic_id;
        private String topic;
        /**
         * An int, so it is compared as a number, not as a string.
         */
        private int is_hot;

        public String getTopic_id() { return topic_id; }

        public String getTopic() { return topic; }

        public int getIs_hot() { return is_hot; }
    }
}
