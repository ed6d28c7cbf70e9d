/*
 * Two-level type response: info carries version and fen with a list of u_type entries, and each
 * u_type holds its own list of z_type entries. Both u_type and z_type are non-static inner
 * classes, so creating one in code requires a TikuPraticeBean instance to attach it to.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class TikuPraticeBean {
    public String ret;
    public String mas;
    public Info info;
    public class Info{
        public String version;
        public String fen;
        /**
         * The field and its element type share the name u_type; Java keeps type names and variable
         * names in separate namespaces, so both resolve here. The same holds for the z_type list
         * inside u_type.
         */
        public List<u_type> u_type;
    }
    public class u_type implements Serializable{
        public String xishu;
        public String yizuo;
        public String ti_ping_num;
        public String id;
        public String name;
        public String pid;
        public String status;
        public String pic;
        public String pai;
        public String zong;
        public String zuo;
        public String ban_ben;
        public String jianjie;
        public String type_id;
        public String lastTime;
        public String isFen;
        public List<z_type> z_type;
        /**
         * Set to false when each u_type is constructed; as the only boolean in the class, toString
         * prints it without quotes.
         */
        public boolean isClick = false;

        @Override
        public String toString() {
            // Prints the fields mostly in declaration order, but lastTime is moved to the end,
            // after isClick. The z_type list is printed through List.toString, which falls back on
            // each z_type's inherited Object.toString, because z_type does not override it.
            return "u_type{" +
                    "xishu='" + xishu + '\'' +
                    ", yizuo='" + yizuo + '\'' +
                    ", ti_ping_num='" + ti_ping_num + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", pid='" + pid + '\'' +
                    ", status='" + status + '\'' +
                    ", pic='" + pic + '\'' +
                    ", pai='" + pai + '\'' +
                    ", zong='" + zong + '\'' +
                    ", zuo='" + zuo + '\'' +
                    ", ban_ben='" + ban_ben + '\'' +
                    ", jianjie='" + jianjie + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", isFen='" + isFen + '\'' +
                    ", z_type=" + z_type +
                    ", isClick=" + isClick +
                    ", lastTime='" + lastTime + '\'' +
                    '}';
        }
    }
    /**
     * Carries the same String fields as u_type, without lastTime and isFen, plus uTypeId and
     * biao_name. It has no nested list, no isClick flag and no toString of its own.
     */
    public class z_type implements Serializable{
        public String xishu;
        public String zuo;
        public String ti_ping_num;
        public String id;
        public String name;
        public String pid;
        public String status;
        public String pic;
        public String pai;
        public String zong;
        public String yizuo;
        public String ban_ben;
        public String jianjie;
        public String type_id;
        public String uTypeId;
        public String biao_name;
    }

}
