/*
 * Holds the user's exam history: res has one entry per sitting with its id, start_time, fenshu,
 * time and paiming, and res1 holds count and avg_fenshu. All values are strings exposed by getters
 * only.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * The user's past exam results (res) with their count and average score (res1).
 */
public class DaTiRLBean {
    private List<ResBean> res;
    private Res1Bean res1;

    public List<ResBean> getRes() { return res; }

    public Res1Bean getRes1() { return res1; }

    public static class ResBean {
        private String id;
        private String start_time;
        private String fenshu;
        private String time;
        private String paiming;

        public String getId() { return id; }

        public String getStart_time() { return start_time; }

        public String getFenshu() { return fenshu; }

        public String getTime() { return time; }

        public String getPaiming() { return paiming; }
    }

    public static class Res1Bean {
        /**
         * count and avg_fenshu are strings, so any arithmetic on them needs parsing first.
         */
        private String count;
        private String avg_fenshu;

        public String getCount() { return count; }

        public String getAvg_fenshu() { return avg_fenshu; }
    }
}
