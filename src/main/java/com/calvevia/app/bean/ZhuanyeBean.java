/*
 * Holds three public String fields, id, zhuan_pid and zhuan_name, with no methods.
 */
package com.calvevia.app.bean;

public class ZhuanyeBean {

    public String id;
    public String zhuan_pid;
    public String zhuan_name;
}
