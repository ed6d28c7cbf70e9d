/*
 * Describes one course: ret and mas strings and a ClassInfo holding price, teacher, shop and
 * lesson data. Lessons come either as a flat list of ClassInfo2 or grouped as ClassInfoForXinfo
 * entries, each with its own Zi_info list. All the types are Serializable, so the whole tree can
 * be passed as one object.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ClassDetailBean implements Serializable {

    public String ret;
    public String mas;
    public ClassInfo info;


    /**
     * Unlike its siblings, this class is non-static, so each instance keeps a reference to a
     * ClassDetailBean.
     */
    public class ClassInfo implements Serializable {
        public String type;
        public String xiang;
        public String shop_info;
        public String pic;
        /**
         * c_yigou is an int, while price_status is held as a string.
         */
        public int c_yigou;
        public String price_status;
        public Teacher_info teacher_info;
        public List<Shops> shops;
        public List<ClassInfo2> info;
        public List<ClassInfoForXinfo> xinfo;

    }

    /**
     * Next to the lesson fields, it holds flags that start false and download counters;
     * fileTotalNum starts at 0, the same as the int default.
     */
    public static class ClassInfo2 implements Serializable {
        public String name;
        public int downloadType;
        public String pai;
        public String showPicUrl;
        public String url;
        public String imgurl;
        public String id;
        public String type_id;
        public String time;
        public String status;
        public boolean isVisible;
        public boolean isEdit;
        public boolean isClick;
        public int videoNum;
        public int isClickDown;

        public String filen;
        public String fileName;
        public long fileSize;
        public String fileTotalSize;
        public int fileTotalNum = 0;
    }

    public static class Teacher_info implements Serializable {
        public String id;
        public String name;
        public String pic;
        public String wei_bo;
    }

    public static class Shops implements Serializable {
        public String id;
        public String name;
        public String pic;
        public String xian_price;
    }

    /**
     * A named group whose zi_info list holds the lessons inside it.
     */
    public static class ClassInfoForXinfo implements Serializable {
        public String name;
        public String id;
        public List<Zi_info> zi_info;
    }

    /**
     * Has the same flag and download fields as ClassInfo2, plus zi_type_id, jilu, shaing_type and
     * time_length.
     */
    public static class Zi_info implements Serializable {
        public String zi_type_id;
        public String name;
        public String time;
        public String pai;
        public String jilu;
        public String id;
        public String showPicUrl;
        public String url;
        public String imgurl;
        public String filen;
        public String type_id;
        public String shaing_type;
        public String status;
        public boolean isVisible;
        public boolean isEdit;
        public boolean isClick;
        public int videoNum;
        public String time_length;
        public int isClickDown;

        public String fileName;
        public long fileSize;
        public String fileTotalSize;
        public int fileTotalNum = 0;
        public int downloadType;

    }

    /**
     * Has the same two fields as FileNameListBean, but as public fields with no accessors.
     */
    public static class NameList implements Serializable {
        public String name;
        public String showPicUrl;
    }
}
