/*
 * Response with an int status and a list of Res replies, each naming an mUser and a toUser. MUser
 * and ToUser hold the same three fields but are separate types, so values cannot be swapped
 * between them without copying.
 */
package com.calvevia.app.bean;

import java.util.List;

public class ShopInfoCommentInfoBean {

    public int status;
    public List<Res> res;

    public class Res {

        public String id;
        public String info;
        public MUser mUser;
        public ToUser toUser;
        public String time;
    }

    public class MUser {

        public String userId;
        public String userName;
        public String img;
    }

    public class ToUser {

        public String userId;
        public String userName;
        public String img;
    }
}
