/*
 * Holds live-stream data through private fields and plain getters and setters: msg, status, one
 * ResBean in res1 and a list of ResBean in res2. Each accessor only reads or writes its field.
 * ResBean is static, so it can be built without a LiveBean.
 */
package com.calvevia.app.bean;

import java.util.List;

public class LiveBean {

    private String msg;
    /**
     * res1 holds a single entry, while res2 holds a list of the same type.
     */
    private ResBean res1;
    private int status;
    private List<ResBean> res2;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResBean getRes1() {
        return res1;
    }

    public void setRes1(ResBean res1) {
        this.res1 = res1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResBean> getRes2() {
        // The stored list itself is returned, so changing it changes this bean.
        return res2;
    }

    public void setRes2(List<ResBean> res2) {
        this.res2 = res2;
    }

    /**
     * All nine fields are strings, including the id, the order and the times, so sorting or
     * comparing them needs parsing first.
     */
    public static class ResBean {

        private String live_up;
        private String id;
        private String live_image;
        private String live_order;
        private String live_type;
        private String live_name;
        private String live_add_time;
        private String live_start_time;
        private String live_url;

        public String getLive_up() {
            return live_up;
        }

        public void setLive_up(String live_up) {
            this.live_up = live_up;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLive_image() {
            return live_image;
        }

        public void setLive_image(String live_image) {
            this.live_image = live_image;
        }

        public String getLive_order() {
            return live_order;
        }

        public void setLive_order(String live_order) {
            this.live_order = live_order;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getLive_name() {
            return live_name;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public String getLive_add_time() {
            return live_add_time;
        }

        public void setLive_add_time(String live_add_time) {
            this.live_add_time = live_add_time;
        }

        public String getLive_start_time() {
            return live_start_time;
        }

        public void setLive_start_time(String live_start_time) {
            this.live_start_time = live_start_time;
        }

        public String getLive_url() {
            return live_url;
        }

        public void setLive_url(String live_url) {
            this.live_url = live_url;
        }
    }
}
