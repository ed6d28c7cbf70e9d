/*
 * Holds one document entry as six public string fields, which callers can read directly or change
 * through the setters.
 */
package com.calvevia.app.bean;

/**
 * A document of a knowledge point.
 */
public class wdBean {
    public String id;
    public String name;
    public String content;
    public String time;
    public String document;
    public String desc;

    /**
     * time is not a constructor parameter, so it stays null until setTime is called or the public
     * field is assigned directly.
     */
    public wdBean(String id, String name, String content, String document, String desc) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.document = document;
        this.desc = desc;
    }

    public String getName() { return name; }

    public void setId(String id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setContent(String content) { this.content = content; }

    public void setTime(String time) { this.time = time; }

    public void setDocument(String document) { this.document = document; }

    public void setDesc(String desc) { this.desc = desc; }
}
