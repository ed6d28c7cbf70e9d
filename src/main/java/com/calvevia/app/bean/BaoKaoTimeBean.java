/*
 * Holds ret, mas and a list of strings that starts empty rather than null.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class BaoKaoTimeBean {

    public String ret;
    public String mas;
    public List<String> info = new ArrayList<>();

}
