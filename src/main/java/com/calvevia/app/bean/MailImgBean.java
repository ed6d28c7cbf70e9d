/*
 * Wraps ret and mas around an Info that holds one pic string.
 */
package com.calvevia.app.bean;

public class MailImgBean {

    public String ret;
    public Info info;
    public String mas;

    public class Info {

        public String pic;
    }
}
