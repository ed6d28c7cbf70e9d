/*
 * Declares its own Info, u_type and z_type classes, while the info field and the lists inside Info
 * and u_type are typed with the same-named classes of TikuPraticeBean. Data reached through info
 * therefore carries TikuPraticeBean's member sets rather than the ones declared in this file.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ZhTiPraticeBean {

    public String ret;
    public String mas;
    /**
     * Typed as TikuPraticeBean.Info, not this class's Info, so its members are the ones defined
     * there.
     */
    public TikuPraticeBean.Info info;

    public class Info {

        public String version;
        public String fen;
        public List<TikuPraticeBean.u_type> u_type;


    }

    public class u_type implements Serializable {

        public String id;
        public String pid;
        public String type_id;
        public String name;
        public String pai;
        public String pic;
        public String status;
        public List<TikuPraticeBean.z_type> z_type;
        public String ban_ben;
        public String xishu;
        public String ti_ping_num;
        public String jianjie;
        public String zuo;
        public String yizuo;
        public String zong;
        public String isFen;
        public String lastTime;
        /**
         * Starts false on each new instance; apart from the z_type list, it is the only member of
         * u_type that is not a String.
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
        public String ti_ping_num;
        public String zuo;
        public String yizuo;
        public String zong;
        public String uTypeId;

    }
}
