/*
 * Holds two public String fields and has no methods.
 */
package com.calvevia.app.bean;

public class WrongTiBean1 {
    public String tiId;//题目id
    public String name;//题目名称
}
