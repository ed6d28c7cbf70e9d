package com.calvevia.app.view.signcalendar;

import java.util.ArrayList;
import java.util.Date;

/**
 * Signed days handed to SignCalendar. year and month (0-based) name the month the dates were
 * collected for; SignCalendar marks each date on the day it falls on and does not read them.
 */
public class MonthSignData {
    private int year;
    private int month;
    private ArrayList<Date> signDates = new ArrayList<>();

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public ArrayList<Date> getSignDates() {
        return signDates;
    }

    public void setSignDates(ArrayList<Date> signDates) {
        this.signDates = signDates;
    }
}
