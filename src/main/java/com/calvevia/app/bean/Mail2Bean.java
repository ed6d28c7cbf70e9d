/*
 * Holds ret and mas and a list of TrainInfo entries with an id, name, xian_price, re_mai, hao_ping
 * and pic, all strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class Mail2Bean {

    public String ret;
    public String mas;
    public List<TrainInfo> info;

    public class TrainInfo {

        public String id;
        public String name;
        public String xian_price;
        public String re_mai;
        public String hao_ping;
        public String pic;
    }
}
