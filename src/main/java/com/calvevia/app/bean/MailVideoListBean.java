/*
 * Models a list response as plain public fields: ret and mas strings plus a list of Info records,
 * each of which nests its own list of Ming_Shi_Id records holding an id, name and pic.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MailVideoListBean {
    public String ret;
    public String mas;
    public List<Info> info;
    public class Info{
        public String id;
        public String name;
        public String pic;
        public String class_hour;
        public String is_sp;
        public String hao_ping;
        public String re_mai;
        public String xian_price;
        public List<String> type_str;
        public List<Ming_Shi_Id> ming_shi_id;
    }
    public class Ming_Shi_Id{
        public String id;
        public String name;
        public String pic;

    }


}
