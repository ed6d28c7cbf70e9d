/*
 * Nests three levels: info holds a version, a fen and a list of u_type entries, and each u_type
 * holds its own list of z_type entries. Unlike ZhTiPraticeBean, every nested reference here points
 * to this class's own Info, u_type and z_type. All values are Strings except the lists and
 * isClick.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ZhenTiBean {

    public String ret;
    public String mas;
    public Info info;

    public class Info {

        public String version;
        public String fen;
        public List<ZhenTiBean.u_type> u_type;
    }


    public class u_type implements Serializable {

        public String id;
        public String pid;
        public String type_id;
        public String name;
        public String pai;
        public String pic;
        public String status;
        public String ban_ben;
        public String xishu;
        public String jianjie;
        public String zuo;
        public String yizuo;
        public String zong;
        public List<ZhenTiBean.z_type> z_type;
        public String lastTime;
        /**
         * Starts false for every new instance until code sets it.
         */
        public boolean isClick = false;

    }


    public class z_type implements Serializable {

        public String id;
        public String name;
        public String pid;
        public String biao_name;
        public String type_id;
        public String pai;
        public String pic;
        public String status;
        public String ban_ben;
        public String xishu;
        public String jianjie;
        public String zuo;
        public String yizuo;
        public String zong;

    }
}
