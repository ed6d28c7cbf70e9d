/*
 * Response with an int status, a msg string and a list of Res entries; in each Res only type is an
 * int.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MyMsgAllReplyBean {
    public int status;
    public String msg;
    public List<Res> res;
    public class Res{
        public String userName;
        public String userId;
        public String img;
        public String time;
        public String b_uid;
        public String info;
        public String ti_id;
        public String z_h_id;
        /**
         * Primitive int, so an unset value reads 0, never null.
         */
        public int type;
    }
}
