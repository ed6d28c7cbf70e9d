/*
 * Wraps one Wuliu2 record under ret and mas; Wuliu2 holds fifteen String fields and a Traces list
 * of Wuliu1 entries, each pairing an AcceptTime with an AcceptStation. Wuliu1 is declared beside
 * Wuliu2 rather than inside it.
 */
package com.calvevia.app.bean;

import java.util.List;

public class WuliuBean {

    public String ret;
    public String mas;
    public Wuliu2 info;

    public class Wuliu2{
        public String order_hao;
        public String create_time;
        public String kd_name;
        public String kd_dan_hao;
        public String time;
        public String type;
        public String phone;
        public String shou_name;
        public String address_info;
        public String State;
        public String EBusinessID;
        public String Success;
        public String Reason;
        public String LogisticCode;
        public String ShipperCode;
        public List<Wuliu1> Traces;
    }

    public class Wuliu1{
        public String AcceptTime;
        public String AcceptStation;
    }

}
