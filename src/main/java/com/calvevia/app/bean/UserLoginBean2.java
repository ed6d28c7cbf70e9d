/*
 * Uses the same nesting as a login result: info holds an InfoBean linking one UserInfoBean and one
 * TokenBean, and every leaf value is a public String. The nested classes are static, so they can
 * be created without an enclosing UserLoginBean2 instance.
 */
package com.calvevia.app.bean;

public class UserLoginBean2 {

    public String ret;
    public String mas;
    public InfoBean info;


    public static class InfoBean {

        public UserInfoBean user_info;
        public TokenBean token;


    }


    public static class UserInfoBean {

        public String id;
        public String u_name;
        public String pass;
        public String phnoe;
        public String reg_type;
        public String u_pic;
        public String sex;
        public String status;
        public String yu_bao_ming;
        public String xinxi;


    }


    public static class TokenBean {

        public String access_token;
        public String refresh_token;
        public String expires;
        public String refreshTokenExpires;


    }

}
