/*
 * Holds a msg, an int status, an is_ok String, one u_type record and a list of res records. Each
 * res in turn holds its own list of u_type records, so the u_type class is used both at the top
 * level and nested under every res entry.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class WenDangBean {
    public String msg;
    public int status;
    public u_type u_type;
    public String is_ok;
    public List<res> res;


    public class u_type implements Serializable {

        public String id;
        public String type_id;
        public String name;
        public String pai;
        public String ping_num;
        public String pic;
        public String time;
        public String document;
        public String content;
        public String desc;
        public String type_str;
    }

    public class res implements Serializable {

        public String id;
        public String pid;
        public String name;
        public String status;
        public String is_ok;
        public String pai;
        public String pic;
        public List<u_type> u_type;
    }
}
