/*
 * Models a login result as nested public-field classes: info holds a LoginResultInfo, which links
 * one UserInfo, a rand String and one TokenInfo. The nested classes are non-static, so each
 * instance keeps a reference to an enclosing UserLoginBean.
 */
package com.calvevia.app.bean;

public class UserLoginBean {

    public String ret;
    public String mas;
    public LoginResultInfo info;

    public class LoginResultInfo {

        public UserInfo user_info;
        public String rand;
        public TokenInfo token;
    }

    public class UserInfo {

        public String id;
        public String bk_id;
        public String u_name;
        public String pass;
        public String phnoe;
        public String reg_type;
        public String u_pic;
        public String sex;
        public String status;
        public String rand;
        public String yu_bao_ming;
        public String xinxi;
    }

    public class TokenInfo {

        public String access_token;
        public String refresh_token;
        public String expires;
        public String refreshTokenExpires;
    }
}
