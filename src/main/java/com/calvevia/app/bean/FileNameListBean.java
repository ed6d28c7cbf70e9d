/*
 * A name and a showPicUrl kept in private fields, each with a plain getter and setter;
 * ClassDetailBean.NameList has the same fields as public ones.
 */
package com.calvevia.app.bean;

public class FileNameListBean {
    private String name;
    private String showPicUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowPicUrl() {
        return showPicUrl;
    }

    public void setShowPicUrl(String showPicUrl) {
        this.showPicUrl = showPicUrl;
    }
}
