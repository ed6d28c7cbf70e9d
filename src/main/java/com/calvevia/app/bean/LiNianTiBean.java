/*
 * Holds ret, mas and a TiBean1 with fen and a z_type list of TiBean. Each TiBean describes one set
 * through its ids, name, counts, times and flags.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class LiNianTiBean implements Serializable {

    public String ret;
    public TiBean1 info;
    public String mas;

    public class TiBean1 {

        public String fen;
        public List<TiBean> z_type;

    }



    public class TiBean implements Serializable {

        /**
         * type and is_ticket are ints; the other counters, such as zong and yizuo, are strings.
         */
        public int type;
        public String id;
        public String type_id;
        public String name;
        public String des;
        public String image;
        public String xishu;
        public String ban_ben;
        public int ti_ping_num;
        public String zong;
        public String yizuo;
        public String biao_name;
        public String end_time;
        public String is_ok;
        /**
         * fen is a boolean here but a String in TiBean1.
         */
        public boolean fen;
        public String start_time;
        public int is_ticket;
    }

}
