package com.calvevia.app.bean;

/**
 * Plain contact holder with public fields and no accessors.
 */
public class MailListBean{
    public String name;//联系人名字
    public String sortLetter;//属性字母
    public String phoneNum;//电话号码
}
