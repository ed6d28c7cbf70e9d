/*
 * Wraps ret and mas strings and a list of contactBean entries, each holding an id, an address, a
 * name, a phnoe number and a status.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable{

    public String ret;
    public String mas;
    public List<contactBean> info;

    /**
     * Because this is a non-static inner class, each instance keeps a reference to an AddressBean,
     * which is also Serializable.
     */
    public class contactBean implements Serializable{

        public String id;
        public String address;
        public String uid;
        public String type_id;
        public String name;
        public String phnoe;
        public String status;
        public String address_peizhi;
        public String time;
    }
}
