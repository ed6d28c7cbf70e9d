/*
 * Response with an int status, a msg string and a list of Res rows; every Res field, fenshu and
 * the time values included, is kept as a String.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MoniDatiStatisticsBean {
    public int status;
    public String msg;
    public List<Res> res;
    public class Res{
        public String id;
        public String fenshu;
        public String end_time;
        public String user_id;
        public String name_id;
        public String add_time;
    }
}
