/*
 * Response with ret and mas and a list of SchoolTypeSelectInfo entries holding id, name, image and
 * type Strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class SchoolTypeSelect {
    public String ret;
    public String mas;
    public List<SchoolTypeSelectInfo> info;
    public class SchoolTypeSelectInfo {
        public String id;
        public String name;
        public String image;
        public String type;
    }
}
