package com.calvevia.app.bean;

import java.util.List;

/**
 * Notices (res2, the newest apart in res1) with the counts of unread comments, articles and
 * answers.
 */
public class NoticeBean {
    private ResBean res1;
    private List<ResBean> res2;
    private int ping_num;
    private int article_num;
    private int answer_num;
    private int all_num;

    public ResBean getRes1() { return res1; }

    public List<ResBean> getRes2() { return res2; }

    public int getPing_num() { return ping_num; }

    public int getArticle_num() { return article_num; }

    public int getAnswer_num() { return answer_num; }

    public int getAll_num() { return all_num; }

    /**
     * A notice; time is in seconds and is_look is 1 once read. type is set on the client.
     */
    public static class ResBean {
        private String id;
        private String name;
        private String time;
        private int is_look;
        private int type;

        public String getId() { return id; }

        public String getName() { return name; }

        public String getTime() { return time; }

        public int getIs_look() { return is_look; }

        public int getType() { return type; }

        public void setType(int type) { this.type = type; }
    }
}
