package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Contest practice questions. The client saves it too: status is then the page to resume at (or,
 * in a wrong-answer record, the number of wrong answers), msg the chapter and time the date.
 */
public class JSDaTiBean {
    private int status;
    private String msg;
    private String time;
    private List<ResBean> res;

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    public List<ResBean> getRes() { return res; }

    public void setRes(List<ResBean> res) { this.res = res; }

    /**
     * The option texts of letters A to E.
     */
    public static class DataBean implements Serializable {
        private String A;
        private String B;
        private String C;
        private String D;
        private String E;

        public String getA() { return A; }

        public String getB() { return B; }

        public String getC() { return C; }

        public String getD() { return D; }

        public String getE() { return E; }
    }

    /**
     * One question. da_an holds the key letters, click_da_an the chosen answer ("" while
     * unanswered) and ti_status how it was answered.
     */
    public static class ResBean implements Serializable {
        private String id;
        private String name;
        private String ti_type;
        private String xiang_jie;
        private String jie_du;
        private List<String> da_an;
        private DataBean data;
        private String click_da_an;
        private int ti_status;
        public boolean isCollect;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getTi_type() { return ti_type; }

        public void setTi_type(String ti_type) { this.ti_type = ti_type; }

        public String getXiang_jie() { return xiang_jie; }

        public void setXiang_jie(String xiang_jie) { this.xiang_jie = xiang_jie; }

        public String getJie_du() { return jie_du; }

        public void setJie_du(String jie_du) { this.jie_du = jie_du; }

        public List<String> getDa_an() { return da_an; }

        public void setDa_an(List<String> da_an) { this.da_an = da_an; }

        public DataBean getData() { return data; }

        public void setData(DataBean data) { this.data = data; }

        public String getClick_da_an() { return click_da_an; }

        public void setClick_da_an(String click_da_an) { this.click_da_an = click_da_an; }

        public int getTi_status() { return ti_status; }

        public void setTi_status(int ti_status) { this.ti_status = ti_status; }
    }
}
