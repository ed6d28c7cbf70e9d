/*
 * Response with ret and mas and a list of Info entries whose six fields, zong, ban_ben and fen
 * among them, are all Strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class TikuPratice1Bean {
    public String ret;
    public String mas;
    public List<Info> info;
    public class Info{
        public String id;
        public String name;
        public String biao_name;
        public String zong;
        public String ban_ben;
        public String fen;
    }
}
