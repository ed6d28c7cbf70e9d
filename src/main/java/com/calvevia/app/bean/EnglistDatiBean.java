package com.calvevia.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sub-question of an English reading question. itemType selects the row layout in a
 * MultiItemEntity adapter.
 */
public class EnglistDatiBean implements MultiItemEntity, Serializable {
    public int itemType;
    public String name;
    public String type;
    public String xiang_jie;
    public String da_an;
    public List<String> daan = new ArrayList<>();
    public int index;
    /**
     * The chosen answer; empty or null while unanswered.
     */
    public String select;
    public boolean trueOrFalse;

    @Override
    public int getItemType() {
        return itemType;
    }
}
