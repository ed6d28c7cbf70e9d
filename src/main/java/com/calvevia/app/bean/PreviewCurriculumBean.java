/*
 * Response combining one KechengBean record with a list of InfoBean groups, each group holding a
 * list of XinfoBean entries. All nested types are static, so each can be built without an
 * enclosing instance.
 */
package com.calvevia.app.bean;

import java.util.List;

public class PreviewCurriculumBean {
    public String status;
    public String msg;
    public List<InfoBean> info;
    public KechengBean kecheng;
    public static class KechengBean {
        public String sort_name;
        public String name;
        public String shop_id;
        public String sort_id;
        public String class_hour;
        public String type;
        public String url;
        public String jia_ge;
        public String course_desc;
        /**
         * The only int in KechengBean; when unset it reads 0 rather than null.
         */
        public int is_ok;
    }
    public static class InfoBean {
        public String name;
        public String id;
        public List<XinfoBean> xinfo;
    }
    public static class XinfoBean {
        public String name;
        public String id;
        public String url;
        public String status;
        public String zi_type_id;
        public String type_id;
        public String yidu;
        public String time;
        public String time_length;
        public String pai;
    }
}
