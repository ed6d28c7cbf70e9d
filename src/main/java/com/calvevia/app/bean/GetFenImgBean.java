/*
 * Wraps ret and mas around an Info with url, lpic and pic strings and an int new_type.
 */
package com.calvevia.app.bean;

public class GetFenImgBean {

    public String ret;
    public Info info;
    public String mas;

    public class Info {

        public String url;
        public String lpic;
        public String pic;
        public int new_type;
    }
}
