/*
 * Holds the values of one Date row for CDatabase, which fills it in getDates and reads it in
 * addDate, updateDate and the reminder setters. Its fields are package-private and are set without
 * checks.
 */
package com.syvidor.shiftyapp.Database;

public class CDate {

    /**
     * Day, Month and Year are kept as text. Together they are the key CDatabase uses to find the
     * row.
     */
    String Day;
    String Month;
    String Year;
    String shiftShort;
    int marked;
    int valid;
    /**
     * Has no column in the Date table; CDatabase neither stores nor loads it.
     */
    int delete;
    int dbEntry;
    int reminder;
    String reminderWhen;
    String place;
    String begin;
    String end;
    int reminderDone;
    String info;


    public CDate(){}

    /**
     * Leaves place, begin, end and info null and reminderDone 0. addDate writes those nulls into
     * the new row.
     */
    public CDate(String Day,String Month,String Year,String shiftShort,int marked,int valid,int delete,int dbEntry,int reminder,String reminderWhen)
    {
        this.Day = Day;
        this.Month = Month;
        this.Year = Year;
        this.shiftShort = shiftShort;
        this.marked = marked;
        this.valid = valid;
        this.delete = delete;
        this.dbEntry = dbEntry;
        this.reminder = reminder;
        this.reminderWhen = reminderWhen;
    }

    /**
     * Sets every field except info, which stays null unless setInfo is called.
     */
    public CDate(String Day,String Month,String Year,String shiftShort,int marked,int valid,int delete,int dbEntry,int reminder,String reminderWhen,
                 String place,String begin,String end, int reminderDone)
    {
        this.Day = Day;
        this.Month = Month;
        this.Year = Year;
        this.shiftShort = shiftShort;
        this.marked = marked;
        this.valid = valid;
        this.delete = delete;
        this.dbEntry = dbEntry;
        this.reminder = reminder;
        this.reminderWhen = reminderWhen;
        this.begin = begin;
        this.end = end;
        this.place = place;
        this.reminderDone = reminderDone;

    }

    public String getDay() {
        return Day;
    }
    public void setDay(String Day) {this.Day = Day;}

    public String getMonth() {return Month;}
    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getYear() {return Year;}
    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getShiftShort() {
        return shiftShort;
    }
    public void setShiftShort(String shiftShort) {
        this.shiftShort = shiftShort;
    }

    /**
     * Returns the int read from or written to the valid column, not a boolean. isMarked below
     * works the same way for marked.
     */
    public int isValid() {
        return valid;
    }
    public void setValid(int valid) {this.valid = valid;}

    public int isMarked() {return marked;}
    public void setMarked(int marked){this.marked = marked;}

    public int getDelete() {return delete;}
    public void setDelete(int delete){this.delete = delete;}

    public int getDbEntry() {
        return dbEntry;
    }
    public void setDbEntry(int dbEntry) {this.dbEntry = dbEntry;}

    public void setReminder(int reminder){
        this.reminder = reminder;
    }

    public int getReminder() {
        return reminder;
    }

    public void setReminderWhen(String reminderWhen){
        this.reminderWhen = reminderWhen;
    }

    public String getReminderWhen() {
        return reminderWhen;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public String getPlace()
    {
        return place;
    }

    public void setBegin(String begin)
    {
        this.begin = begin;
    }

    public String getBegin()
    {
        return begin;
    }

    public void setEnd(String end)
    {
        this.end = end;
    }

    public String getEnd()
    {
        return end;
    }

    /**
     * Holds whatever getDates read for reminderDone. CDatabase.setReminderDone writes 1 or 0, and
     * addDate does not write this column at all.
     */
    public int getReminderDone()
    {
        return reminderDone;
    }

    public void setReminderDone(int reminderDone) {
        this.reminderDone = reminderDone;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
