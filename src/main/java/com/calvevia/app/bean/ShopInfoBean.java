/*
 * Serializable detail response: info wraps a cid, a ShopBean with the item's String fields, a
 * Pingjia2 record with its own User3 author, an int num and a boolean isSelect. ShopBean also
 * lists MingShiBean entries and has an isCollect flag. Every nested type is a non-static inner
 * class, so each instance holds the enclosing ShopInfoBean, and serializing any of them writes
 * that outer bean too.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {

    public String ret;
    public String mas;
    public InfoBean info;

    public class InfoBean implements Serializable{

        public String cid;
        public ShopBean shop;
        public Pingjia2 shop_ping;
        /**
         * Primitive int, so it reads 0 until set and is never null.
         */
        public int num;
        /**
         * Starts false until set.
         */
        public boolean isSelect;
    }
    public class ShopBean implements Serializable{

        public String name;
        public String pic;
        public String type_id;
        public String shop_desc;
        public List<String> feng_pic;
        public String xiang_qing;
        public String xian_price;
        public String yuan_price;
        public String zhekou;
        public String yun_price;
        public String is_sp;
        public String re_mai;
        public String is_fq;
        public String fq_price;
        public String fa_huo_time;
        public String fa_huo_di;
        public String wu_li_you;
        public String yue_shou;
        public String ding;
        public String class_hour;
        public String desc;
        public List<MingShiBean> ming_shi_id;
        /**
         * Starts false until set; it is the only boolean in ShopBean.
         */
        public boolean isCollect;
    }
    public class Pingjia2 implements Serializable{

        public String h_uid;
        public String shop_id;
        public String info;
        public String time;
        public User3 user_info;
        public List<String> imgs;
    }
    public class User3 implements Serializable{

        public String id;
        public String u_name;
        public String u_pic;
    }
    public class MingShiBean implements Serializable{

        public String id;
        public String name;
        public String pic;
    }

}
