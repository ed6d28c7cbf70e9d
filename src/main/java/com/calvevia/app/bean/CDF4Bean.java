package com.calvevia.app.bean;

import java.util.List;

/**
 * Course detail tab 4: related courses (kecheng) and books (book), both shown with one row type.
 */
public class CDF4Bean {
    private List<KechengBean> kecheng;
    private List<KechengBean> book;

    public List<KechengBean> getKecheng() { return kecheng; }

    public List<KechengBean> getBook() { return book; }

    public static class KechengBean extends FaXianKCBean.FreeCourseBean {
        private String pic;
        private String xian_price;
        private String yuan_price;
        private String sort_id;
        private String biaoqian;
        /**
         * Set on the client: true on the first row of each group, whose title is shown.
         */
        private boolean boo;

        public String getPic() { return pic; }

        public String getXian_price() { return xian_price; }

        public String getYuan_price() { return yuan_price; }

        public String getSort_id() { return sort_id; }

        public String getBiaoqian() { return biaoqian; }

        public boolean isBoo() { return boo; }

        public void setBoo(boolean boo) { this.boo = boo; }
    }
}
