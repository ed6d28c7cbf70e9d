/*
 * Response with ret and mas and a list of static ClassInfo entries, each an id and a name.
 */
package com.calvevia.app.bean;

import java.util.List;

public class SchoolBean {
    public String ret;
    public String mas;
    public List<ClassInfo> info;
    public static class ClassInfo{
        public String id;
        public String name;
    }
}
