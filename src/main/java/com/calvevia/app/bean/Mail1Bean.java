/*
 * Holds ret and mas and a list of TrainInfo entries, each with a name, an id and an isClick flag.
 */
package com.calvevia.app.bean;

import java.util.List;

public class Mail1Bean {

    public String ret;
    public String mas;
    public List<TrainInfo> info;

    public class TrainInfo {

        public String name;
        public String id;
        /**
         * Starts false.
         */
        public boolean isClick;
    }
}
