/*
 * Holds punch-in data through private fields and plain getters and setters: a BkImageBean with
 * beizhu, friend_url and image strings, a dk_num count, msg and status, and a list of DkLogBean
 * entries. Each accessor only reads or writes its field, with no checks or copying. The two nested
 * types are static, so they can be built without a DaKaListBean.
 */
package com.calvevia.app.bean;

import java.util.List;

public class DaKaListBean {

    private BkImageBean bk_image;
    /**
     * dk_num is a String, so a caller that needs a number has to parse it.
     */
    private String dk_num;
    private String msg;
    /**
     * status is an int, unlike the string status fields in most of the other beans here.
     */
    private int status;
    private List<DkLogBean> dk_log;

    public BkImageBean getBk_image() {
        return bk_image;
    }

    public void setBk_image(BkImageBean bk_image) {
        this.bk_image = bk_image;
    }

    public String getDk_num() {
        return dk_num;
    }

    public void setDk_num(String dk_num) {
        this.dk_num = dk_num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DkLogBean> getDk_log() {
        // The stored list itself is returned, so changing it changes this bean.
        return dk_log;
    }

    public void setDk_log(List<DkLogBean> dk_log) {
        this.dk_log = dk_log;
    }

    /**
     * Three string fields, each behind its own getter and setter.
     */
    public static class BkImageBean {

        private String beizhu;
        private String friend_url;
        private String image;

        public String getBeizhu() {
            return beizhu;
        }

        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }

        public String getFriend_url() {
            return friend_url;
        }

        public void setFriend_url(String friend_url) {
            this.friend_url = friend_url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One log entry: add_time, content and dk_date strings plus an int hx_num.
     */
    public static class DkLogBean {

        private String add_time;
        private String content;
        private String dk_date;
        private int hx_num;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDk_date() {
            return dk_date;
        }

        public void setDk_date(String dk_date) {
            this.dk_date = dk_date;
        }

        public int getHx_num() {
            return hx_num;
        }

        public void setHx_num(int hx_num) {
            this.hx_num = hx_num;
        }
    }
}
