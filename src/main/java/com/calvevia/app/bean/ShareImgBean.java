/*
 * Response in which mas is an object holding pic and url, while info stays a plain String.
 */
package com.calvevia.app.bean;

public class ShareImgBean {
    public String ret;
    public Mas mas;
    public String info;
    public class Mas{
        public String pic;
        public String url;
    }
}
