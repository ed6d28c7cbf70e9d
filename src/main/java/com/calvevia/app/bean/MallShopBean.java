/*
 * Response holder whose info and res lists both reuse MailMixBean.TrainInfo as the element type,
 * next to the msg, status, mas and ret strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MallShopBean {


        public List<MailMixBean.TrainInfo> info;
        public List<MailMixBean.TrainInfo> res;
        public String msg;
        public String status;
        public String mas;
        public String ret;


}
