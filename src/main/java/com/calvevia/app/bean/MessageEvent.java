/*
 * Pairs an int index with a select string; the constructor sets both, and the fields stay public
 * and mutable afterwards.
 */
package com.calvevia.app.bean;

public class MessageEvent {
    public int index;
    public String select;

    public MessageEvent(int index,String select) {
        this.index = index;
        this.select = select;
    }
}
