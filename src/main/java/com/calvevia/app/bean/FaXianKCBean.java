/*
 * Holds the discover page's five course lists. FreeCourseBean defines the shared fields and every
 * other entry type here extends it: MsCourseBean and ShopWkBean add nothing, RecommendBean adds
 * sort_id and pic, and ShopBookBean adds a picture, price, yue_shou, desc and course_id. Teachers
 * nest inside each entry as MingShiBean items; CDF4Bean.KechengBean also builds on FreeCourseBean.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Discover page course lists. Free, teacher and micro courses share one shape.
 */
public class FaXianKCBean {
    private List<RecommendBean> recommend;
    private List<FreeCourseBean> free_course;
    private List<MsCourseBean> ms_course;
    private List<ShopWkBean> shop_wk;
    private List<ShopBookBean> shop_book;

    public List<RecommendBean> getRecommend() { return recommend; }

    public List<FreeCourseBean> getFree_course() { return free_course; }

    public List<MsCourseBean> getMs_course() { return ms_course; }

    public List<ShopWkBean> getShop_wk() { return shop_wk; }

    public List<ShopBookBean> getShop_book() { return shop_book; }

    public static class FreeCourseBean {
        private String id;
        private String name;
        private String class_hour;
        private String jia_ge;
        /**
         * 1 or less is a video course, more is a course with a curriculum.
         */
        private int is_wk_kc;
        /**
         * type_str is a list of strings per course and stays null if none was filled.
         */
        private List<String> type_str;
        /**
         * ming_shi_id holds MingShiBean objects with name and pic rather than bare ids.
         */
        private List<MingShiBean> ming_shi_id;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getClass_hour() { return class_hour; }

        public String getJia_ge() { return jia_ge; }

        public int getIs_wk_kc() { return is_wk_kc; }

        public List<String> getType_str() { return type_str; }

        public List<MingShiBean> getMing_shi_id() { return ming_shi_id; }
    }

    /**
     * Empty subclasses give each list its own element type while sharing FreeCourseBean's fields,
     * so code written for FreeCourseBean can bind any of them.
     */
    public static class MsCourseBean extends FreeCourseBean {
    }

    public static class ShopWkBean extends FreeCourseBean {
    }

    public static class RecommendBean extends FreeCourseBean {
        private String sort_id;
        private String pic;

        public String getSort_id() { return sort_id; }

        public String getPic() { return pic; }
    }

    public static class ShopBookBean extends FreeCourseBean {
        private String pic;
        private String xian_price;
        private String yue_shou;
        private String desc;
        /**
         * ShopBookBean carries both the inherited id and course_id as separate fields.
         */
        private String course_id;

        public String getPic() { return pic; }

        public String getXian_price() { return xian_price; }

        public String getYue_shou() { return yue_shou; }

        public String getDesc() { return desc; }

        public String getCourse_id() { return course_id; }
    }

    /**
     * A teacher of a course.
     */
    public static class MingShiBean {
        private String name;
        private String pic;

        public String getName() { return name; }

        public String getPic() { return pic; }
    }
}
