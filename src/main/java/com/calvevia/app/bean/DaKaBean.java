/*
 * Holds the sign-in page data in two parts: user with the current user's picture, name,
 * all_dk_num, content, add_time and is_dk, and list with one entry per other user carrying ids,
 * name, picture, content, time, hx_num and is_hx. Fields have only getters, so nothing in this
 * bean changes them once filled. A part never filled keeps Java's default of null.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Sign-in page: the user's own totals and the page of other users' sign-ins.
 */
public class DaKaBean {
    private UserBean user;
    private List<ListBean> list;

    public UserBean getUser() { return user; }

    public List<ListBean> getList() { return list; }

    public static class UserBean {
        private String u_pic;
        private String u_name;
        /**
         * all_dk_num and add_time are kept as strings, so any arithmetic or date handling needs
         * parsing first.
         */
        private String all_dk_num;
        private String content;
        private String add_time;
        /**
         * 0 when the user has not signed in today.
         */
        private int is_dk;

        public String getU_pic() { return u_pic; }

        public String getU_name() { return u_name; }

        public String getAll_dk_num() { return all_dk_num; }

        public String getContent() { return content; }

        public String getAdd_time() { return add_time; }

        public int getIs_dk() { return is_dk; }
    }

    public static class ListBean {
        private String id;
        private String user_id;
        private String u_name;
        private String u_pic;
        private String content;
        private String add_time;
        /**
         * hx_num is an int, unlike the string totals on the user part, so it can be shown or
         * compared as received.
         */
        private int hx_num;
        /**
         * 0 when the current user has not liked this entry.
         */
        private int is_hx;

        public String getId() { return id; }

        public String getUser_id() { return user_id; }

        public String getU_name() { return u_name; }

        public String getU_pic() { return u_pic; }

        public String getContent() { return content; }

        public String getAdd_time() { return add_time; }

        public int getHx_num() { return hx_num; }

        public int getIs_hx() { return is_hx; }
    }
}
