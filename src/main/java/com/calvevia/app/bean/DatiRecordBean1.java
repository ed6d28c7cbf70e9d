/*
 * Holds an id and a data string.
 */
package com.calvevia.app.bean;

public class DatiRecordBean1 {
    public String id;
    public String data;
}
