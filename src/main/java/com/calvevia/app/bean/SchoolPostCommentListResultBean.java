/*
 * Serializable comment-list response: each SchoolPostCommentBean carries an author UserInfo,
 * zanNum and pingNum as Strings, and a reply list of SchoolPostReplyBean entries. Each reply in
 * turn holds two UserInfo references, mUser and toUser.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolPostCommentListResultBean implements Serializable {
    public String ret;
    public String mas;
    public List<SchoolPostCommentBean> info;
    /**
     * Non-static inner class, so each instance holds its enclosing result bean, and serializing it
     * writes that bean too; SchoolPostReplyBean and UserInfo are static and carry no such link.
     */
    public class SchoolPostCommentBean implements Serializable {
        public String commenId;
        public String text;
        public String createTime;
        public String zanNum;
        public String pingNum;
        public UserInfo mUser;
        public String is_zan;
        /**
         * Begins as an empty ArrayList, so a fresh comment has zero replies instead of null.
         */
        public List<SchoolPostReplyBean> reply = new ArrayList<>();
    }
    public static class SchoolPostReplyBean implements Serializable {
        public String text;
        public String zanNum;
        public String commenId;
        public UserInfo toUser;
        public String is_zan;
        public UserInfo mUser;
        public String createTime;
        public String pingNum;

    }
    public static class UserInfo implements Serializable{
        public String userId;
        public String userName;
        public String img;
        public String sc_name;
        public String type_name;
    }
}
