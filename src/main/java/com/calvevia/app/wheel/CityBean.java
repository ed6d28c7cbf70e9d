/*
 * Plain holder for a four-level area tree: each level has an id and a name, and cities, counties
 * and Address4 entries each nest under the level above.
 */
package com.calvevia.app.wheel;

import java.util.List;

public class CityBean {
    public String areaId;
    public String areaName;
    public List<citiesBean> cities;
    public class citiesBean{
        public String areaId;
        public String areaName;
        public List<countiesBean> counties;
    }
    public class countiesBean{
        public String areaId;
        public String areaName;
        public List<Address4> address4;
    }
     public  class Address4{
        public String areaId;
        public String areaName;
    }
}
