/*
 * Response with a status string and a list of Res entries that each carry a single di_qu string.
 */
package com.calvevia.app.bean;

import java.util.List;

public class RegionBean {
    public String status;
    public List<Res> res;

    public class Res {
        public String di_qu;
    }

}
