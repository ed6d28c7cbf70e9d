/*
 * Serializable comment-list response: ret, mas and a list of ShopCommentListBean entries, each
 * holding user, shop and status Strings plus a list of image strings in imgs.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCommentBean implements Serializable {

    public String ret;
    public String mas;
    public List<ShopCommentListBean> info;
    /**
     * Non-static inner class: each entry holds a reference to its ShopCommentBean, and serializing
     * an entry writes that outer bean as well.
     */
    public class ShopCommentListBean implements Serializable{

        public String id;
        public String b_uid;
        public String h_uid;
        public String shop_id;
        public String c_pin;
        public String status;
        public String ping_type;
        public String info;
        public String time;
        public String u_id;
        public String u_name;
        public String u_pic;
        public String z_h_id;
        public String zan;
        public String liu;
        public List<String> imgs;
    }
}
