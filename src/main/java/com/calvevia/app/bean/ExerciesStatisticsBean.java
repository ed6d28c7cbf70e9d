/*
 * Holds integer counts allnum, oknum, myallnum and myerrornum, plus a string status.
 */
package com.calvevia.app.bean;

public class ExerciesStatisticsBean {

    public int allnum;
    public int oknum;
    public int myallnum;
    public String status;
    public int myerrornum;
}
