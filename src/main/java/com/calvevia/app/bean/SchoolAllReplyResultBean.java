/*
 * Response with ret and mas and an info list that reuses
 * SchoolPostCommentListResultBean.SchoolPostReplyBean as its element type.
 */
package com.calvevia.app.bean;

import java.util.List;

public class SchoolAllReplyResultBean {
    public String ret;
    public String mas;
    public List<SchoolPostCommentListResultBean.SchoolPostReplyBean> info;
}
