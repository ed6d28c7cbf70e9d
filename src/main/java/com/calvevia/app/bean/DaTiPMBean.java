package com.calvevia.app.bean;

import java.util.List;

/**
 * Exam ranking: the ranked entries (res) and the user's own place (res1).
 */
public class DaTiPMBean {
    private List<ResBean> res;
    private Res1Bean res1;

    public List<ResBean> getRes() { return res; }

    public Res1Bean getRes1() { return res1; }

    /**
     * One ranked entry; PHBean holds its fields.
     */
    public static class ResBean extends PHBean {
        public ResBean() {
            super(null, null, null, null, null);
        }
    }

    public static class Res1Bean {
        private String paiming;
        private String end_time;

        public String getPaiming() { return paiming; }

        public String getEnd_time() { return end_time; }
    }
}
