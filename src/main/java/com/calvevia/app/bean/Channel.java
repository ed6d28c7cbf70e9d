package com.calvevia.app.bean;

/**
 * A forum channel tab. itemType is 3 for a selected channel and 4 for one not selected.
 */
public class Channel {
    public int itemType;
    public String title;
    public String type;
    public String id;

    public Channel(int itemType, String title, String type, String id) {
        this.itemType = itemType;
        this.title = title;
        this.type = type;
        this.id = id;
    }
}
