package com.calvevia.app.bean;

/**
 * Answer to a login: mas is the message; info.rand tells which profile step is still missing.
 */
public class RegisterResultBean {
    private String mas;
    private InfoBean info;

    public String getMas() { return mas; }

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String id;
        private String rand;

        public String getId() { return id; }

        public String getRand() { return rand; }
    }
}
