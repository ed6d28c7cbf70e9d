package com.calvevia.app.bean;

import java.util.List;

/**
 * A question (res1) with a page of all its replies (res2).
 */
public class KWKDAllReplyBean {
    private WDContentBean.ResBean res1;
    private List<Res2Bean> res2;

    public WDContentBean.ResBean getRes1() { return res1; }

    public List<Res2Bean> getRes2() { return res2; }

    public static class Res2Bean extends WDContentBean.ResBean.AnswerBean {
        private String user_pic;

        public String getUser_pic() { return user_pic; }
    }
}
