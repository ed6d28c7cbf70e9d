/*
 * Wraps a LunTuan in info next to ret; LunTuan holds the article list.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class JYLTuan {

    public LunTuan info;
    public String ret;


    /**
     * Non-static, like LuntanInfoBean, so both are tied to a JYLTuan instance.
     */
    public class LunTuan {
        public List<LuntanInfoBean> article;

    }

    public class LuntanInfoBean {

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
        /** The vote that JYLTuanAdapter's row shows: "1", "0" or "-1"; null (not sent) is no vote. */
        public String zanCai;
        /**
         * Starts as an empty list, not null.
         */
        public List<String> images = new ArrayList<>();
    }
}
