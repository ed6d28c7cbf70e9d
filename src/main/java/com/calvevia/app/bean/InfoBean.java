package com.calvevia.app.bean;

/**
 * The user's profile with the order counts shown as badges on the "mine" page.
 */
public class InfoBean {
    public String ret;
    public Info info;

    public static class Info {
        public String id;
        public String u_name;
        public String u_pic;
        public String sex;
        public String phnoe;
        public String yu_bao_xiao;
        public String yu_bao_xiao_url;
        public String yu_bao_time;
        public OrderNum order_num;
    }

    /**
     * Orders to pay, to ship, to receive and to review.
     */
    public static class OrderNum {
        public int num1;
        public int num2;
        public int num3;
        public int num4;
    }
}
