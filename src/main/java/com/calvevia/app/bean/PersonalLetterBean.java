/*
 * Response with status and msg strings and one Res object holding a user's profile fields, all of
 * them Strings.
 */
package com.calvevia.app.bean;

public class PersonalLetterBean {
    public String status;
    public String msg;
    public Res res;
    public class Res{
        public String u_name;
        public String u_pic;
        public String sex;
        public String id;
        public String sc_name;
        public String bk_name;
        public String detail;
    }
}
