package com.calvevia.app.bean;

/**
 * A row of the register pickers: ss (province or school name), name or zhuan_name (major) is
 * shown; boo marks the chosen row.
 */
public class RegisterSeleteBean {
    private String id;
    private String ss;
    private String name;
    private String zhuan_name;
    private boolean boo;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getSs() { return ss; }

    public void setSs(String ss) { this.ss = ss; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getZhuan_name() { return zhuan_name; }

    public void setZhuan_name(String zhuan_name) { this.zhuan_name = zhuan_name; }

    public boolean isBoo() { return boo; }

    public void setBoo(boolean boo) { this.boo = boo; }
}
