/*
 * Holds an int status and a list of reply rows from one reply. Each row names its author (userId,
 * userName, img) and the question it belongs to (ti_id, ti_name). It also carries text labels
 * (type_name, pingjia_name) beside the int type.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Replies to the user's question comments.
 */
public class TiKuPingLunBean {
    private int status;
    private List<ResBean> res;

    public int getStatus() { return status; }

    public List<ResBean> getRes() { return res; }

    /**
     * A reply (info) by userName to a comment on question ti_id; type tells what kind of comment.
     */
    public static class ResBean {
        private String id;
        /**
         * p_h_id is kept as given; nothing in this class links it to another row.
         */
        private String p_h_id;
        private String userId;
        private String userName;
        private String img;
        private String sc_name;
        private String time;
        private String info;
        private String ti_id;
        private String ti_name;
        private String type_name;
        private String pingjia_name;
        /**
         * type is the only int in the row, so a caller can branch on it without parsing, unlike
         * the string ids.
         */
        private int type;

        public String getId() { return id; }

        public String getP_h_id() { return p_h_id; }

        public String getUserId() { return userId; }

        public String getUserName() { return userName; }

        public String getImg() { return img; }

        public String getSc_name() { return sc_name; }

        public String getTime() { return time; }

        public String getInfo() { return info; }

        public String getTi_id() { return ti_id; }

        public String getTi_name() { return ti_name; }

        public String getType_name() { return type_name; }

        public String getPingjia_name() { return pingjia_name; }

        public int getType() { return type; }
    }
}
