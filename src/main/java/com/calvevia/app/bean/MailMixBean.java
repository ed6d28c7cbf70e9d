package com.calvevia.app.bean;

/**
 * Holds the shop entry type of MallShopBean's lists.
 */
public class MailMixBean {

    /**
     * A shop entry as the server sends it; it has the fields of a MailMixItem, into which it is
     * copied through JSON.
     */
    public static class TrainInfo extends MailMixItem {
    }
}
