/*
 * One question or list row. getItemType lets the chad library's multi-item adapter choose a layout
 * for each row. The fields hold question text, answer and explanation strings, ids and names, plus
 * state such as ti_status, isExpand, isCollect and the clicked answer. The list fields start
 * empty, so a fresh bean never holds a null list.
 */
package com.calvevia.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DatiBean implements MultiItemEntity,Serializable{
    /**
     * Returns the itemType field, which can also be set through setItemType or the two-argument
     * constructor.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int itemType;

    public String id;
    public String typeid;
    public String zhangjieid;
    public int title_sort;
    public String ti_type;
    public String title_type;
    public String jie_du;
    public String title_id;
    public String title_ques;   //    题干
    public String xiang_jie;    //    单题详解
    public String zhangjiename;
    public String keshiname;
    public String tikuname;
    public String ok_num;
    public String points_id;
    public String keshiid;
    public String all_num;
    public String pname;
    public String fen_num;
    public String tikuid;
    public String da_an;
    public String ti_id;        //    题id
    public DatiBean() {
    }

    /**
     * Sets only name and itemType, for rows that carry a title and no question data.
     */
    public DatiBean(int itemType, String name) {
            this.name = name;
            this.itemType = itemType;
    }

    public String name;
    public boolean isVisible;

    /**
     * Starts as an empty string, not null.
     */
    public String src = "";

    public String title_name;
    public int index;
    public JSDaTiBean.DataBean data;
    /**
     * These three lists start empty.
     */
    public List<String> xiang_jie_46 = new ArrayList<>();
    public List<String> ti_data = new ArrayList<>();
    public List<EnglistDatiBean> ti_data_1 = new ArrayList<>();
    /**
     * Both status ints start at 0.
     */
    public int ti_status = 0;
    public int status_type = 0;
    public boolean isExpand;
    public boolean isCheckbox;
    public int ping_num;//评论的数量
    public boolean isCollect = false;//是否收藏
    /**
     * ZhengZhiListAdapter counts a question as answered only when this is non-empty, so the empty
     * default means unanswered.
     */
    public String click_da_an = "";//点击的答案



}
