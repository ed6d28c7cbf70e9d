/*
 * Response whose info holds one author mUser and a reply list; each ReplyBean names its toUser
 * through the same UserBean shape.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class SchoolReplyResultBean {
    public String ret;
    public String mas;
    public SchoolReplyBean info;
    public class SchoolReplyBean{
        public UserBean mUser;
        /**
         * Begins as an empty ArrayList, so a new SchoolReplyBean has no replies instead of a null
         * list.
         */
        public List<ReplyBean> reply = new ArrayList<>();
    }
    public class ReplyBean{
        public String text;
        public String createTime;
        public String commenId;
        public UserBean toUser;
    }
    public class UserBean{
        public String userId;
        public String userName;
        public String img;
    }
}
