/*
 * Holds a user's id, u_name and u_pic strings.
 */
package com.calvevia.app.bean;

public class CommentUserBean {

    public String id;
    public String u_name;
    public String u_pic;
}
