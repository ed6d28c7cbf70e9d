/*
 * Carries two lists from one reply, each with its own row type: res holds ResBean teacher rows and
 * res1 holds Res2Bean banner rows.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Teachers to choose from (res) and the banner (res1).
 */
public class MSXZBean {
    private List<ResBean> res;
    private List<Res2Bean> res1;

    public List<ResBean> getRes() { return res; }

    public List<Res2Bean> getRes1() { return res1; }

    public static class ResBean {
        private String id;
        private String name;
        private String pic;
        private String profile;
        /**
         * Viewer and reply counts arrive as strings, so arithmetic or sorting needs parsing first.
         */
        private String looker_num;
        private String response_num;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getPic() { return pic; }

        public String getProfile() { return profile; }

        public String getLooker_num() { return looker_num; }

        public String getResponse_num() { return response_num; }
    }

    /**
     * A banner row that pairs pic with url; neither value is checked here.
     */
    public static class Res2Bean {
        private String pic;
        private String url;

        public String getPic() { return pic; }

        public String getUrl() { return url; }
    }
}
