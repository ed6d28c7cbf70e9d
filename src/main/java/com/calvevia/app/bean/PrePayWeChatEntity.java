package com.calvevia.app.bean;

/**
 * The order values a WeChat pay request is built from.
 */
public class PrePayWeChatEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
}
