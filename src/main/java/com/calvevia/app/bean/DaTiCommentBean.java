/*
 * Holds a list of Info comments. Each Info has counters, a text body, its author as an MUser and a
 * list of Reply entries; each Reply names both its author (MUser) and its target (ToUser).
 */
package com.calvevia.app.bean;

import java.util.List;

public class DaTiCommentBean {

    public String ret;
    public String mas;
    public List<Info> info;

    public class Info {
        public String pingNum;
        public String zanNum;
        public String createTime;
        public String is_zan;
        public String commenId;
        public MUser mUser;
        public List<Reply> reply;
        public String text;
    }

    public class MUser {
        public String userId;
        public String userName;
        public String img;
    }


    public class Reply {
        public ToUser toUser;
        public String createTime;
        public String commenId;
        public String text;
        public MUser mUser;
    }

    /**
     * Has the same three fields as MUser but is a separate type.
     */
    public class ToUser {
        public String userId;
        public String userName;
        public String img;
    }

}
