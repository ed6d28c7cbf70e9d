/*
 * Holds ret and mas and a LuntanListBean with board details: plate info, user fields, and separate
 * top and article lists of LuntanInfoBean. LuntanInfoBean holds post text, author, counts and
 * flags.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class LuntanListResultBean {

    public String ret;
    public LuntanListBean info;
    public String mas;

    public class LuntanListBean {

        public String detail;
        public String img;
        public String userName;
        public PlateInfo plate;
        public String userId;
        /**
         * top and article share the LuntanInfoBean type.
         */
        public List<LuntanInfoBean> top;
        public List<LuntanInfoBean> article;

    }

    public class PlateInfo {

        public String num;
        public String image;
        public String id;
        public String title;
    }

    /**
     * Static, unlike its siblings, so other classes such as LuntanDetailResultBean can use it
     * without an outer instance.
     */
    public static class LuntanInfoBean {

        public String commenId;
        public String title;
        public String content;
        public String authName;
        public String authId;
        public String authImg;
        public String addtime;
        public String sc_name;
        public String type_name;
        public String ping_num;
        public String thumb;//缩略图
        public String topic;//话题
        public String topic_id;//话题id
        public String updatetime;//更新时间
        public String img;//文章图片
        /**
         * Starts as an empty list, not null.
         */
        public List<String> images = new ArrayList<>();
        /**
         * zanNum, is_zan and read_num are ints, while ping_num is a string.
         */
        public int zanNum;
        public int is_zan;
        public int read_num;
        /**
         * These three flags start false.
         */
        public boolean isCheck;
        public boolean isZD;
        public boolean isVisible;
    }
}
