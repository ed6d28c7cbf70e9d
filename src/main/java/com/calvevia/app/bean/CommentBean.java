/*
 * A single comment record made only of string fields, including the author's u_name and u_pic, zan
 * and zan_type, and the posting time. It is Serializable.
 */
package com.calvevia.app.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    public String id;
    public String h_uid;
    public String u_name;
    public String u_pic;
    public String ti_id;
    public String z_h_id;
    public String b_uid;
    public String status;
    public String time;
    public String info;
    public String cha;
    public String user_id;
    public String zan;
    public String zan_type;
    public String h_id;
    public String c_pin;
}
