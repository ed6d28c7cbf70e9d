/*
 * Comment-list response: each InfoBean is a top-level comment with its author in mUser and a reply
 * list of SchoolPostReplyBean entries. Each reply carries two MUserBean references, mUser and
 * toUser, so top-level authors and reply users share one shape.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PingLunDataBean {
    public String ret;
    public String mas;

    public List<InfoBean> info;

    public static class InfoBean {
        public String commenId;
        public String text;
        public String createTime;
        public String zanNum;
        public String pingNum;
        public MUserBean mUser;
        public String is_zan;
        /**
         * Begins as an empty ArrayList, so a fresh InfoBean has zero replies instead of null.
         */
        public List<SchoolPostReplyBean> reply = new ArrayList<>();

        public static class MUserBean {
            public String userId;
            public String userName;
            public String img;
            public String sc_name;
            public String type_name;
        }
        /**
         * Static nested class, so a reply can be created without an InfoBean or PingLunDataBean
         * instance.
         */
        public static class SchoolPostReplyBean implements Serializable {
            public String text;
            public String zanNum;
            public String commenId;
            public MUserBean toUser;
            public String is_zan;
            public MUserBean mUser;
            public String createTime;
            public String pingNum;

        }
    }
}
