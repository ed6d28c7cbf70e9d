/*
 * Serializable record of five Strings that are all set through one constructor; each field is
 * public and also has a plain getter and setter, and toString prints all five in declaration
 * order.
 */
package com.calvevia.app.bean;

import java.io.Serializable;

/**
 * No no-arg constructor is declared, so any code creating a PHBean must supply all five values.
 * Default Java serialization does not need one here, because the superclass is Object.
 */
public class PHBean implements Serializable {

    public String user_id;
    public String u_name;
    public String fenshu;
    public String end_time;
    public String u_pic;

    public PHBean(String user_id, String u_name, String fenshu, String end_time, String u_pic) {
        this.user_id = user_id;
        this.u_name = u_name;
        this.fenshu = fenshu;
        this.end_time = end_time;
        this.u_pic = u_pic;
    }

    /**
     * The getters and setters below only read or replace the matching public field; they add no
     * checks.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getFenshu() {
        return fenshu;
    }

    public void setFenshu(String fenshu) {
        this.fenshu = fenshu;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getU_pic() {
        return u_pic;
    }

    public void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; a null field prints as the text null inside them, for
        // example u_pic='null'.
        return "PHBean{" +
                "user_id='" + user_id + '\'' +
                ", u_name='" + u_name + '\'' +
                ", fenshu='" + fenshu + '\'' +
                ", end_time='" + end_time + '\'' +
                ", u_pic='" + u_pic + '\'' +
                '}';
    }
}
