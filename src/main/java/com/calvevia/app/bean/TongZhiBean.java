/*
 * Holds three String values, gonggao, shangpin and kaoshi, each behind a plain getter and setter
 * with no checks; a field stays null until its setter is called, and the setters accept null.
 */
package com.calvevia.app.bean;

public class TongZhiBean {

    private String gonggao;
    private String shangpin;
    private String kaoshi;

    public String getGonggao() {
        return gonggao;
    }

    public void setGonggao(String gonggao) {
        this.gonggao = gonggao;
    }

    public String getShangpin() {
        return shangpin;
    }

    public void setShangpin(String shangpin) {
        this.shangpin = shangpin;
    }

    public String getKaoshi() {
        return kaoshi;
    }

    public void setKaoshi(String kaoshi) {
        this.kaoshi = kaoshi;
    }
}
