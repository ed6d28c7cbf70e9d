/*
 * Holds ret and mas and a list of school entries, each with ids, a name, a thumb, a title and a
 * description.
 */
package com.calvevia.app.bean;

import java.util.List;

public class HomeSchoolFragmentListResultBean {

    public String ret;
    public String mas;
    public List<HomeSchoolFragmentBean> info;

    public class HomeSchoolFragmentBean {

        public String id;
        public String school_name;
        public String cate_id;
        public String thumb;
        /**
         * ping_num and guan_num are strings, not ints.
         */
        public String ping_num;
        public String guan_num;
        public String title;
        public String description;
    }
}
