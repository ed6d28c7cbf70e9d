/*
 * Groups the four discover page sections into one object: res1 holds ms_time and its list of
 * products, while res2, res3 and res4 are lists of group, course and highlight entries. Every
 * value is a string read through getters with no setters, so the object is only read once filled.
 * A section never filled keeps Java's default of null, so callers check before iterating.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Discover page: flash sale (res1), group buys (res2), new courses (res3) and teacher highlights
 * (res4).
 */
public class FaXianBean {
    private Res1Bean res1;
    private List<Res2Bean> res2;
    private List<Res3Bean> res3;
    private List<Res4Bean> res4;

    public Res1Bean getRes1() { return res1; }

    public List<Res2Bean> getRes2() { return res2; }

    public List<Res3Bean> getRes3() { return res3; }

    public List<Res4Bean> getRes4() { return res4; }

    public static class Res1Bean {
        /**
         * ms_time is one string for the whole res1 section, not one per product.
         */
        private String ms_time;
        private List<MsShopBean> ms_shop;

        public String getMs_time() { return ms_time; }

        public List<MsShopBean> getMs_shop() { return ms_shop; }
    }

    public static class MsShopBean {
        private String id;
        private String name;
        private String pic;
        /**
         * Prices are kept as strings, so formatting or comparing them needs parsing first.
         */
        private String xian_price;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getPic() { return pic; }

        public String getXian_price() { return xian_price; }
    }

    public static class Res2Bean {
        private String group_name;
        private String group_price;
        private String group_image;
        /**
         * group_url is kept as a plain string beside the group's name, price and image.
         */
        private String group_url;

        public String getGroup_name() { return group_name; }

        public String getGroup_price() { return group_price; }

        public String getGroup_image() { return group_image; }

        public String getGroup_url() { return group_url; }
    }

    public static class Res3Bean {
        private String id;
        private String name;
        private String work_type;
        private String good_desc;
        private String good_image;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getWork_type() { return work_type; }

        public String getGood_desc() { return good_desc; }

        public String getGood_image() { return good_image; }
    }

    public static class Res4Bean {
        private String high_name;
        private String high_desc;
        private String image_1;
        private String image_2;
        /**
         * There are three image fields but links only in url_1 and url_3; no field pairs with
         * image_2.
         */
        private String image_3;
        private String url_1;
        private String url_3;

        public String getHigh_name() { return high_name; }

        public String getHigh_desc() { return high_desc; }

        public String getImage_1() { return image_1; }

        public String getImage_2() { return image_2; }

        public String getImage_3() { return image_3; }

        public String getUrl_1() { return url_1; }

        public String getUrl_3() { return url_3; }
    }
}
