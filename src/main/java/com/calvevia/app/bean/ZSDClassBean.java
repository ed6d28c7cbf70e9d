/*
 * Models a three-level tree by nesting: ResBean rows hold SonBean lists, which hold Son2Bean
 * lists, and each level is reached through its getter.
 */
package com.calvevia.app.bean;

import java.util.List;

/**
 * Knowledge point tree: categories (res), their chapters (son) and the points in each (son2).
 */
public class ZSDClassBean {
    private List<ResBean> res;

    public List<ResBean> getRes() { return res; }

    public static class ResBean {
        private String id;
        private String name;
        private List<SonBean> son;

        public String getId() { return id; }

        public String getName() { return name; }

        public List<SonBean> getSon() { return son; }
    }

    public static class SonBean {
        /**
         * A chapter carries pid in place of an id of its own.
         */
        private String pid;
        private String name;
        /**
         * A list left out of the reply stays null, so code walking the tree has to check each
         * level.
         */
        private List<Son2Bean> son2;

        public String getPid() { return pid; }

        public String getName() { return name; }

        public List<Son2Bean> getSon2() { return son2; }
    }

    public static class Son2Bean {
        private String id;
        private String name;

        public String getId() { return id; }

        public String getName() { return name; }
    }
}
