/*
 * Response with ret and mas strings and a list of ClassInfo entries whose seven fields are all
 * Strings, so nothing here is checked or converted.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MyClassBean {
    public String ret;
    public String mas;
    public List<ClassInfo> info;
    public class ClassInfo{
        public String id;
        public String name;
        public String pic;
        public String class_hour;
        public String jia_ge;
        public String yuan_jia_ge;
        public String type;
    }
}
