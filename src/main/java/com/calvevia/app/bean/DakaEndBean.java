/*
 * Groups the two parts used for the sign-in card: user with name, picture, add_time, all_dk_num,
 * ky_year, ky_date and num, and bk_image with an image and its beizhu. Every field is a string
 * with a getter and no setter.
 */
package com.calvevia.app.bean;

/**
 * Data for the sign-in card picture.
 */
public class DakaEndBean {
    private UserBean user;
    private BkImageBean bk_image;

    public UserBean getUser() { return user; }

    public BkImageBean getBk_image() { return bk_image; }

    public static class UserBean {
        private String u_name;
        private String u_pic;
        private String add_time;
        private String all_dk_num;
        /**
         * ky_year and ky_date arrive as separate strings and are not combined here.
         */
        private String ky_year;
        private String ky_date;
        private String num;

        public String getU_name() { return u_name; }

        public String getU_pic() { return u_pic; }

        public String getAdd_time() { return add_time; }

        public String getAll_dk_num() { return all_dk_num; }

        public String getKy_year() { return ky_year; }

        public String getKy_date() { return ky_date; }

        public String getNum() { return num; }
    }

    public static class BkImageBean {
        private String image;
        private String beizhu;

        public String getImage() { return image; }

        public String getBeizhu() { return beizhu; }
    }
}
