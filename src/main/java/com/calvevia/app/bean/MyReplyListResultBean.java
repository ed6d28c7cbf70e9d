/*
 * Response with ret and mas and one MyReplyInfo that holds a user's identity next to a replyInfo
 * list of MyReplyBean entries.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class MyReplyListResultBean {
    public String ret;
    public String mas;
    public MyReplyInfo info;
    public class MyReplyInfo{
        public String userId;
        public String userName;
        public String img;
        /**
         * Starts as an empty ArrayList, so a freshly built MyReplyInfo reports zero entries
         * instead of null; code that assigns the field can still replace it with null.
         */
        public List<MyReplyBean> replyInfo = new ArrayList<>();
    }
    public class MyReplyBean{
        public String userId;
        public String userName;
        public String img;
        public String reply;
        public String time;
        public String commenId;
        public String ti_id;
        /**
         * Primitive int: reads 0 when no value was set.
         */
        public int type;
        public String zuozhe_name;
        public String zuozhe_time;
        public String initial;
    }
}
