package com.calvevia.app.bean;

import java.util.List;

/**
 * Question lists of the Q&A section: res (or res1 then res2 for the first page) are questions,
 * res3 the banner.
 */
public class KWKDBean {
    private List<ResBean> res;
    private List<ResBean> res1;
    private List<ResBean> res2;
    private List<ResBean> res3;

    public List<ResBean> getRes() { return res; }

    public List<ResBean> getRes1() { return res1; }

    public List<ResBean> getRes2() { return res2; }

    public List<ResBean> getRes3() { return res3; }

    /**
     * A question (or, in res3, a banner with pic and url).
     */
    public static class ResBean extends WDContentBean.ResBean {
        private String answer_id;
        private int answer_count;
        private String pic;
        private String url;

        public String getAnswer_id() { return answer_id; }

        public int getAnswer_count() { return answer_count; }

        public String getPic() { return pic; }

        public String getUrl() { return url; }
    }
}
