package com.calvevia.app.bean;

import java.util.List;

/**
 * The courses the user bought.
 */
public class ShopKCBean {
    private List<KechengBean> kecheng;

    public List<KechengBean> getKecheng() { return kecheng; }

    /**
     * A purchase: the course (shop), when it was paid and the services that come with it.
     */
    public static class KechengBean {
        private ShopBean shop;
        private String pay_time;
        private List<ServiceStatusBean> service_status;

        public ShopBean getShop() { return shop; }

        public String getPay_time() { return pay_time; }

        public List<ServiceStatusBean> getService_status() { return service_status; }
    }

    public static class ShopBean extends FaXianKCBean.FreeCourseBean {
        private String xian_price;

        public String getXian_price() { return xian_price; }
    }

    public static class ServiceStatusBean {
        private String service_name;
        private String service_url;

        public String getService_name() { return service_name; }

        public String getService_url() { return service_url; }
    }
}
