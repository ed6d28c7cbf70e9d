/*
 * Wraps one ResBean that reuses JSDaTiBean.DataBean for its A to E option texts, so its options
 * are read the same way as a practice question's.
 */
package com.calvevia.app.bean;

/**
 * One question with its statistics.
 */
public class SingleBean {
    private ResBean res;

    public ResBean getRes() { return res; }

    /**
     * da_an holds the key letters; all_num, ok_num and ping_num count answers, right answers and
     * comments.
     */
    public static class ResBean {
        private String id;
        private String name;
        private String ti_type;
        /**
         * Unlike JSDaTiBean.ResBean, where da_an is a list, the key here is one string, so several
         * key letters sit together in it.
         */
        private String da_an;
        private String xiang_jie;
        private JSDaTiBean.DataBean data;
        private int all_num;
        private int ok_num;
        /**
         * ping_num is a string while all_num and ok_num are ints, so only those two can go into
         * arithmetic directly.
         */
        private String ping_num;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getTi_type() { return ti_type; }

        public String getDa_an() { return da_an; }

        public String getXiang_jie() { return xiang_jie; }

        public JSDaTiBean.DataBean getData() { return data; }

        public int getAll_num() { return all_num; }

        public int getOk_num() { return ok_num; }

        public String getPing_num() { return ping_num; }
    }
}
