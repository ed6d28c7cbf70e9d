/*
 * Holds ret and mas and a LuntanListBean with a list of PlateBean boards and a list of articles.
 * Its LuntanInfoBean is a separate, non-static type with fewer fields than the one in
 * LuntanListResultBean.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class LuntanOfficeListResultBean {

    public String ret;
    public LuntanListBean info;
    public String mas;

    public class LuntanListBean {

        public List<PlateBean> plate;
        public List<LuntanInfoBean> article;

    }

    public class LuntanInfoBean {
        /**
         * Starts as an empty list, not null.
         */
        public List<String> images = new ArrayList<>();


        public String commenId;
        public String title;
        public String content;
        public String authName;
        public String authId;
        public String authImg;
        /**
         * zanNum and is_zan are ints, while ping_num stays a string.
         */
        public int zanNum;
        public int is_zan;
        public String ping_num;
        public String thumb;
        public String addtime;
    }

    public class PlateBean {

        public String num;
        public String image;
        public String id;
        public String title;
    }
}
