/*
 * Carries the values of one Shift row between CDatabase and its callers, using plain getters and
 * setters with no checks.
 */
package com.syvidor.shiftyapp.Database;

public class CShift {

    /**
     * addShift does not write this and getShifts does not set it, so it is 0 on every shift
     * CDatabase returns.
     */
    int ID;
    String shiftName;
    String shiftShort;
    String shiftBegin;
    String shiftEnd;
    String shiftPlace;
    /**
     * No Shift column holds this value; it exists only on the object.
     */
    int delete;
    /**
     * addShift and setShiftColor write this, but updateShift does not, so changing the color of an
     * existing shift needs setShiftColor.
     */
    String color;
    int reminder;
    String reminderWhen;

    public CShift(){

    }

    public CShift(int ID, String shiftName, String shiftShort, String shiftBegin, String shiftEnd, String shiftPlace,int delete,String color,int reminder,String reminderWhen) {
        this.ID = ID;
        this.shiftName = shiftName;
        this.shiftShort = shiftShort;
        this.shiftBegin = shiftBegin;
        this.shiftEnd = shiftEnd;
        this.shiftPlace = shiftPlace;
        this.delete = delete;
        this.color = color;
        this.reminder = reminder;
        this.reminderWhen = reminderWhen;
    }

    /**
     * Leaves ID and delete at 0. That matches what addShift stores, since the row ID comes from
     * AUTOINCREMENT.
     */
    public CShift(String shiftName, String shiftShort, String shiftBegin, String shiftEnd, String shiftPlace,String color,int reminder,String reminderWhen) {
        this.shiftName = shiftName;
        this.shiftShort = shiftShort;
        this.shiftBegin = shiftBegin;
        this.shiftEnd = shiftEnd;
        this.shiftPlace = shiftPlace;
        this.color = color;
        this.reminder = reminder;
        this.reminderWhen = reminderWhen;
    }

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * The name is the key that deleteShift, setShiftColor and setReminderOnShift use to find the
     * row. updateShift uses the short code instead.
     */
    public String getShiftName() {
        return shiftName;
    }
    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftShort() {return shiftShort;}
    public void setShiftShort(String shiftShort) {
        this.shiftShort = shiftShort;
    }

    public String getShiftBegin() {
        return shiftBegin;
    }
    public void setShiftBegin(String shiftBegin) {
        this.shiftBegin = shiftBegin;
    }

    public String getShiftEnd() {
        return shiftEnd;
    }
    public void setShiftEnd(String shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getShiftPlace() {
        return shiftPlace;
    }
    public void setShiftPlace(String shiftPlace) {
        this.shiftPlace = shiftPlace;
    }

    public int getDelete() {
        return delete;
    }
    public void setDelete(int delete) { this.delete = delete; }

    public void setColor(String color){this.color = color;}
    public String getColor(){
        return color;
    }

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

}
