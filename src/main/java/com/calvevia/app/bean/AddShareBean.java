/*
 * Holds three public strings, ret, mas and info, with no behaviour.
 */
package com.calvevia.app.bean;

public class AddShareBean {
    public String ret;
    public String mas;
    public String info;
}
