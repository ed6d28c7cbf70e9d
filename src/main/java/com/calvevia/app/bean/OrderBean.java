/*
 * Serializable order response: a list of static Info orders, each holding its own list of Info1
 * item lines.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    public String ret;
    public String mas;
    public List<Info> info ;
    public static class Info implements Serializable{
        public String id;
        public String type;
        public String order_hao;
        public String time;
        public List<Info1> info;
        /**
         * Declared as Object, so the value keeps whatever type it was given; callers must check it
         * before casting. The same holds for kd_dan_hao.
         */
        public Object kd_name;
        public Object kd_dan_hao;
        public String zong_price;
        public String ping_id;
        public String liu_yan;
        public String num ;
    }
    /**
     * Non-static inner class: each Info1 holds a reference to an enclosing OrderBean, and
     * serializing an Info1 writes that OrderBean as well.
     */
    public class Info1 implements Serializable{
        public String id;
        public String pic;
        public String name;
        public String xian_price;
        public String yun_price;
        public String ding;
        public String num;
        public String ping_id;
        public String ping;
    }
}
