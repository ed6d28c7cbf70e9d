/*
 * Holds result and resultNote strings and three lists of the same ebookListBean type. Each
 * category has an id, image, name and count, and a list of firstCategoryListBean children.
 */
package com.calvevia.app.bean;

import java.util.List;

public class FirstCategoryBean {

    public String result;
    public String resultNote;
    public List<ebookListBean> secondHandList;
    public List<ebookListBean> rentList;
    public List<ebookListBean> ebookList;

    public class ebookListBean {

        public String firstCategoryId;
        public String firstCategoryImage;
        public String firstCategoryName;
        public String firstCategoryNum;
        public List<firstCategoryListBean> firstCategoryList;

        /**
         * Nested two levels deep and non-static, so each instance is tied to an ebookListBean.
         */
        public class firstCategoryListBean {

            public String secondCategoryId;
            public String secondCategoryName;

        }
    }
}
