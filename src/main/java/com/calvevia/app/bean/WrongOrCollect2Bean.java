/*
 * Builds a three-level tree: a ksname with a list of zjBean entries, each zjBean naming a zjname
 * and holding a list of DatiBean items. The lists are declared as ArrayList, stored and returned
 * by reference without copying, and stay null until their setters run.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;

public class WrongOrCollect2Bean {

    private String ksname;
    private ArrayList<zjBean> zjlist;

    public String getKsname() {
        return ksname;
    }

    public void setKsname(String ksname) {
        this.ksname = ksname;
    }


    public ArrayList<zjBean> getZjlist() {
        return zjlist;
    }

    public void setZjlist(ArrayList<zjBean> zjlist) {
        this.zjlist = zjlist;
    }

    public static class zjBean {

        private String zjname;
        private ArrayList<DatiBean> tilist;

        public String getZjname() {
            return zjname;
        }

        public void setZjname(String zjname) {
            this.zjname = zjname;
        }

        public ArrayList<DatiBean> getTilist() {
            return tilist;
        }

        public void setTilist(ArrayList<DatiBean> tilist) {
            this.tilist = tilist;
        }

    }
}
