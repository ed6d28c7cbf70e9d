/*
 * Wraps one CommentBean in info, next to ret and mas strings.
 */
package com.calvevia.app.bean;

public class CommentSuccessBean {

    public String ret;
    public CommentBean info;
    public String mas;


}
