package com.calvevia.app.bean;

/**
 * One option row: content is its text, name its letter and statu how it shows (0 plain, 1 wrong,
 * 2 right, 3 picked).
 */
public class JSBGXXBean {
    private String content;
    private String name;
    private int statu;

    public JSBGXXBean(String content, String name, int statu) {
        this.content = content;
        this.name = name;
        this.statu = statu;
    }

    public String getContent() { return content; }

    public String getName() { return name; }

    public int getStatu() { return statu; }

    public void setStatu(int statu) { this.statu = statu; }
}
