/*
 * Holds home-screen data: a ClassHomeResultInfo with lunbo, kecheng and gong_gao lists, plus
 * ClassInfo lists directly on the outer object. All the nested classes are non-static, so each
 * instance is tied to a ClassHomeBean.
 */
package com.calvevia.app.bean;

import java.util.List;

public class ClassHomeBean {
    public String ret;
    public String mas;
    public String msg;
    public String status;
    public ClassHomeResultInfo info;
    /**
     * kecheng appears both here and inside ClassHomeResultInfo, and res uses the same ClassInfo
     * type.
     */
    public List<ClassInfo> kecheng;
    public List<ClassInfo> res;


    public class ClassHomeResultInfo {
        public List<LunboInfo> lunbo;
        public List<ClassInfo> kecheng;
        public List<GongGaoInfo> gong_gao;

    }

    public class LunboInfo {
        public String id;
        public String url;
        public String pic;
    }

    public class GongGaoInfo {
        public String id;
        public String url;
        public String name;
    }

    public class ClassInfo {
        public String id;
        public String name;
        public List<String> type_str;
        public String class_time;
        public String pic;
        public String class_hour;
        public String type;
        public String price_status;
        public String xian_price;
        public String jia_ge;
        public String re_mai;
        public String sort_id;
        public String yuan_jia_ge;
        /**
         * ming_shi_id and teacher_id share the Ming_shi_idBean type of pic, name and id.
         */
        public List<Ming_shi_idBean> ming_shi_id;
        public List<Ming_shi_idBean> teacher_id;
        public String sprt_id;
        /**
         * Set to 0 explicitly, the same as the int default.
         */
        public int is_wk_kc = 0;
    }

    public class Ming_shi_idBean {
        public String pic;
        public String name;
        public String id;
    }

}
