/*
 * One address node with id, name, level and a parentID string.
 */
package com.calvevia.app.bean;

import java.io.Serializable;

public class ChooseAddressBean implements Serializable{
    public String id;
    public String name;
    public String level;
    public String parentID;
}
