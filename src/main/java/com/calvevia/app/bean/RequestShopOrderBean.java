/*
 * Serializable pair of an id string and an int num; num reads 0 until it is set.
 */
package com.calvevia.app.bean;

import java.io.Serializable;

public class RequestShopOrderBean implements Serializable {
    public String id;
    public int num;
}
