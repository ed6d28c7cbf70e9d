/*
 * Pairs a data string with an isExist flag that starts false.
 */
package com.calvevia.app.bean;

public class DaTiRecordBean {

    public String data;
    public boolean isExist;
}
