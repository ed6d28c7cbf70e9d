/*
 * Flat record of public String fields plus a ti_data list of Strings and an isExist flag that
 * starts false.
 */
package com.calvevia.app.bean;

import java.util.List;

public class WrongTiBean {

    public String id;
    public String ti_type;
    public String name;
    public String pname;
    public String time;
    public List<String> ti_data;
    public String da_an;
    public String xiang_jie;
    public boolean isExist;
}
