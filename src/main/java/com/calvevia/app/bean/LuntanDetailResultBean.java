package com.calvevia.app.bean;

import java.util.List;

public class LuntanDetailResultBean {

    public String ret;
    public LuntanDetailInfo info;
    public String mas;

    /**
     * Reuses the article type from LuntanListResultBean and the comment type from
     * SchoolPostCommentListResultBean.
     */
    public class LuntanDetailInfo {

        public LuntanListResultBean.LuntanInfoBean article;
        public List<SchoolPostCommentListResultBean.SchoolPostCommentBean> comment;

    }


}
