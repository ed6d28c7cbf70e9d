/*
 * Pairs a private name with a list of TikuPraticeBean.z_type entries; both are reachable only
 * through their getter and setter.
 */
package com.calvevia.app.bean;

import java.util.List;

public class TikuListBean  {
    private String name;
    private List<TikuPraticeBean.z_type> zType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TikuPraticeBean.z_type> getzType() {
        return zType;
    }

    /**
     * Stores the given list reference itself, not a copy, so later changes made through either
     * reference show up in both.
     */
    public void setzType(List<TikuPraticeBean.z_type> zType) {
        this.zType = zType;
    }
}
