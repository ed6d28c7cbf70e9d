/*
 * Wraps one UpdateVersionInfo record under ret and mas; every field of that record, including
 * ver_no and force_update, is a plain String with no parsing or checks.
 */
package com.calvevia.app.bean;

public class UpdateVersionBean {

    public String ret;
    public String mas;
    public UpdateVersionInfo info;

    public class UpdateVersionInfo {

        public String id;
        public String name;
        public String type;
        public String ver_no;
        public String ver_nod;
        public String verq;
        public String url;
        public String createdate;
        public String remark;
        public String force_update;
    }
}
