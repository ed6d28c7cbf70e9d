/*
 * Wraps ret and mas around an Info with code, type and msg strings.
 */
package com.calvevia.app.bean;

public class GetCodeBean {

    public String ret;
    public Info info;
    public String mas;

    public class Info {

        public String code;
        public String type;
        public String msg;
    }
}
