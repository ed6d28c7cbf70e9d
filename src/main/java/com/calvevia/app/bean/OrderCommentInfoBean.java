/*
 * Flat comment record with id, comments and orderid Strings and a describeLevel that defaults to
 * "5".
 */
package com.calvevia.app.bean;

public class OrderCommentInfoBean {
    public String id;
    public String comments;
    public String orderid;
    public String describeLevel = "5";
}
