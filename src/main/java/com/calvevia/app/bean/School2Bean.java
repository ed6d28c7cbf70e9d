/*
 * Response with ret, mas and an info list of School2Info entries that carry only a name;
 * School2_Info is a separate nested type with id, zhuan_pid and zhuan_name.
 */
package com.calvevia.app.bean;

import java.util.List;

public class School2Bean {
    public String ret;
    public String mas;
    public List<School2Info> info;
    public class School2Info{
        public String name;
    }
    public class School2_Info{
        public String id;
        public String zhuan_pid;
        public String zhuan_name;
    }
}
