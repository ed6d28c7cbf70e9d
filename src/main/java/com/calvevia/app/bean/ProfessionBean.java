/*
 * Response with a status string and a list of Info entries, each an id and a zhuan_name.
 */
package com.calvevia.app.bean;

import java.util.List;

public class ProfessionBean {
    public String status;

    public class Info{
        public String id;
        public String zhuan_name;
    }
    public List<Info> info;
}
