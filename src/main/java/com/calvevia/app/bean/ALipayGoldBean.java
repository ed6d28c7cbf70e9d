/*
 * Carries one public string field, info, and has no logic.
 */
package com.calvevia.app.bean;

public class ALipayGoldBean {
    public String info;
}
