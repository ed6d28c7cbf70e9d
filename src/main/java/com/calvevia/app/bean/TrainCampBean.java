/*
 * Groups ret and mas Strings with a list of TrainInfo entries, each carrying an id, a url and a
 * pic.
 */
package com.calvevia.app.bean;

import java.util.List;

public class TrainCampBean {

    public String ret;
    public String mas;
    public List<TrainInfo> info;

    public class TrainInfo {

        public String id;
        public String url;
        public String pic;
    }
}
