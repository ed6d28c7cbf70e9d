package com.calvevia.app.bean;

import java.util.List;

/**
 * Which rankings are open (is_open) and whether they are shown as percentages (is_bai).
 */
public class PaiMingBean {
    private List<ResBean> res;

    public List<ResBean> getRes() { return res; }

    public static class ResBean {
        private int is_open;
        private int is_bai;

        public int getIs_open() { return is_open; }

        public int getIs_bai() { return is_bai; }
    }
}
