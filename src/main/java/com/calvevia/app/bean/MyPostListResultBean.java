package com.calvevia.app.bean;

import java.util.List;

/**
 * Replies to the user's posts.
 */
public class MyPostListResultBean {
    public Info info;

    public class Info {
        public List<ReplyInfoBean> replyInfo;
    }

    /**
     * A reply; type tells what was replied to, zuozhe_* and initial describe the original post.
     */
    public class ReplyInfoBean {
        public String userId;
        public String userName;
        public String img;
        public String reply;
        public String time;
        public String commenId;
        public String ti_id;
        public int type;
        public String zuozhe_name;
        public String zuozhe_time;
        public String initial;
    }
}
