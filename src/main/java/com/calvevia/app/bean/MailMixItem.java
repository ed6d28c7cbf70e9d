package com.calvevia.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A shop row (itemType 1) or a course row (itemType 2) of a mixed list. boo shows the biaoqian
 * tags.
 */
public class MailMixItem implements MultiItemEntity {
    public int itemType;
    public String id;
    public String name;
    public String pic;
    public String xian_price;
    public String hao_ping;
    public String re_mai;
    public String class_hour;
    public String biaoqian;
    public boolean boo;
    public List<String> type_str;
    public List<FaXianKCBean.MingShiBean> ming_shi_id;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
