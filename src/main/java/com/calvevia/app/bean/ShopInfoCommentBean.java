/*
 * Comment response with an int status and a list of Res entries. Each Res has an author ResMUser,
 * an int is_zan and a reply list, and each Reply names two users through MUser and ToUser. MUser
 * and ToUser share the same three fields but are distinct types, so a value of one cannot be
 * assigned to the other.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoCommentBean  {

    public int status;
    public List<Res> res;

    public class Res implements Serializable {

        public String id;
        public String info;
        public String zan;
        public String h_num;
        public ResMUser mUser;
        public String time;
        /**
         * Primitive int: reads 0 when unset.
         */
        public int is_zan;
        /**
         * Has no initializer, so it stays null until assigned, unlike the reply lists in some
         * sibling beans that start empty.
         */
        public List<Reply> reply;
    }

    public class Reply implements Serializable{

        public String id;
        public String info;
        public String time;
        public MUser mUser;
        public ToUser toUser;
    }

    public class MUser implements Serializable{

        public String userId;
        public String userName;
        public String img;
    }

    public class ResMUser implements Serializable{

        public String userId;
        public String userName;
        public String img;
        public String sc_name;
        public String type_name;
    }

    public class ToUser implements Serializable{

        public String userId;
        public String userName;
        public String img;
    }
}
