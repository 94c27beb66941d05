/*
 * Stores one user's shift types and calendar days in an SQLite database whose file name is the
 * user name. The Shift table holds shift definitions, and the Date table holds days that each
 * carry a shift short code. Shift and Date rows are tied only by that shiftShort text, so renaming
 * or deleting a shift must also touch Date rows, as deleteShift does and updateDateShortShift
 * allows. Date rows are found by their Day, Month and Year strings, not by ID. onCreate builds the
 * current schema for a new file, and onUpgrade adds any columns an older file lacks.
 */
package com.syvidor.shiftyapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CDatabase extends SQLiteOpenHelper implements Serializable {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it sends
     * existing files through onUpgrade on their next open, while a new file only goes through
     * onCreate.
     */
    private static final int DATABASE_VERSION = 5;
    private String DATABASE_NAME;
    private static final long serialVersionUID = 1L;


    /**
     * The user name is used as the database name, so each user gets a separate file, and a
     * different name opens a different, possibly new, database.
     */
    public CDatabase(Context context,String activeUser)
    {
        super(context,activeUser,null,DATABASE_VERSION);
        DATABASE_NAME = activeUser;

    }

    /**
     * Removes the whole file named by user, with both tables in it. It must be the same string
     * given to the constructor to remove this helper's data.
     */
    public void deleteDB(Context context,String user)
    {
        context.deleteDatabase(user);
    }


    /**
     * Runs only when the file does not exist yet, so this column order is the one the positional
     * reads in getShifts and getDates depend on. In Shift, index 0 is ID, 1 to 6 run from
     * shiftName to color, 7 and 8 are hourFee and totalFee, and 9 and 10 are reminder and
     * reminderWhen.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SHIFT_TABLE = "CREATE TABLE Shift(ID INTEGER PRIMARY KEY AUTOINCREMENT,shiftName TEXT,shiftShort TEXT,shiftBegin TEXT,shiftEnd TEXT," +
                "shiftPlace TEXT,color TEXT,hourFee TEXT, totalFee TEXT,reminder INTEGER,reminderWhen TEXT)";

        String CREATE_DATE_TABLE = "CREATE TABLE  Date(ID INTEGER PRIMARY KEY AUTOINCREMENT, Day TEXT, Month TEXT, Year TEXT, shiftShort TEXT" +
                ", marked INTEGER,valid INTEGER,dbEntry INTEGER,reminder INTEGER,reminderWhen TEXT,place TEXT, begin TEXT,end TEXT,reminderDone INTEGER" +
                ",info TEXT)";

        db.execSQL(CREATE_SHIFT_TABLE);
        db.execSQL(CREATE_DATE_TABLE);
    }

    /**
     * Works out which columns are missing instead of relying on oldVersion, so each group of ALTER
     * statements runs only when its columns are absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Column names come from the query itself, so this check works even when Date has no rows.
        // getColumnIndex gives -1 for a name that is not there.
        Cursor cursor = db.rawQuery("SELECT * from DATE",null);

        int placeExists = cursor.getColumnIndex("place");
        int reminderExists = cursor.getColumnIndex("reminderWhen");
        int infoExists = cursor.getColumnIndex("info");
        cursor.close();

        if(newVersion > oldVersion){

            //new place, begin & end
            if(placeExists == -1)
            {
                // Only place is checked, so place, begin and end are treated as a group. For
                // example, a file that already has place but no info gets only the info column
                // below.
                db.execSQL("ALTER TABLE Date ADD COLUMN place TEXT");
                db.execSQL("ALTER TABLE Date ADD COLUMN begin TEXT");
                db.execSQL("ALTER TABLE Date ADD COLUMN end TEXT");
            }
            //new reminder
            if(reminderExists == -1)
            {
                // SQLite table names are case-insensitive, so DATE and SHIFT refer to the Date and
                // Shift tables. reminderWhen in Date stands for this whole group, including the
                // two Shift columns and reminderDone.
                db.execSQL("ALTER TABLE DATE ADD COLUMN reminder INTEGER");
                db.execSQL("ALTER TABLE DATE ADD COLUMN reminderWhen TEXT");
                db.execSQL("ALTER TABLE SHIFT ADD COLUMN reminder INTEGER");
                db.execSQL("ALTER TABLE SHIFT ADD COLUMN reminderWhen TEXT");
                db.execSQL("ALTER TABLE DATE ADD COLUMN reminderDone INTEGER");
            }

            if(infoExists == -1)
            {
                db.execSQL("ALTER TABLE DATE ADD COLUMN info TEXT");
            }
        }

        Log.d("lol","Database update...");

    }


    /**
     * Inserts one Shift row. hourFee and totalFee are not written and stay NULL. Nothing in the
     * schema makes shiftName or shiftShort unique, so adding a repeated name creates a second row.
     */
    public void addShift(CShift shift){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("shiftName",shift.getShiftName());
        value.put("shiftShort",shift.getShiftShort());
        value.put("shiftBegin",shift.getShiftBegin());
        value.put("shiftEnd",shift.getShiftEnd());
        value.put("shiftPlace",shift.getShiftPlace());
        value.put("color",shift.getColor());
        value.put("reminder",shift.getReminder());
        value.put("reminderWhen",shift.getReminderWhen());

        db.insert("Shift",null,value);
        // The next call reopens the connection through getWritableDatabase.
        db.close();

    }

    /**
     * Removes every Shift row with this name, then every Date row using its short code, so days
     * planned with the shift also disappear from getDates. For example, deleting a shift with code
     * N removes all days whose shiftShort is N, even if another shift row shares that code.
     */
    public void deleteShift(CShift shift){
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_SHIFT = "DELETE FROM Shift WHERE shiftName=?";
        String DELETE_DATE = "DELETE FROM Date WHERE shiftShort=?";

        db.execSQL(DELETE_SHIFT, new Object[] {shift.getShiftName()});
        db.execSQL(DELETE_DATE, new Object[] {shift.getShiftShort()});

    }

    /**
     * Builds one CShift per Shift row, in the order the query returns them, and returns an empty
     * list when the table is empty. Columns are read by position and 7 and 8 are skipped. ID is
     * never copied, so every returned CShift has ID 0.
     */
    public List<CShift> getShifts()
    {
        List<CShift> retList = new ArrayList<CShift>();

        SQLiteDatabase db = this.getReadableDatabase();

        String GET_SHIFT = "SELECT * FROM Shift";

        Cursor cursor = db.rawQuery(GET_SHIFT, null);
        // moveToFirst is false on an empty result. That skips the do-while, which would otherwise
        // read a row that does not exist.
        if(cursor.moveToFirst())
        {
            do{
                CShift shift = new CShift();
                shift.setShiftName(cursor.getString(1));
                shift.setShiftShort(cursor.getString(2));
                shift.setShiftBegin(cursor.getString(3));
                shift.setShiftEnd(cursor.getString(4));
                shift.setShiftPlace(cursor.getString(5));
                shift.setColor(cursor.getString(6));
                shift.setReminder(cursor.getInt(9));
                shift.setReminderWhen(cursor.getString(10));

                retList.add(shift);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return retList;
    }

    /**
     * Inserts a new row even if one with the same Day, Month and Year already exists. deleteDate
     * and the update methods then act on all such rows together.
     */
    public void addDate(CDate date)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("Day",date.getDay());
        value.put("Month",date.getMonth());
        value.put("Year",date.getYear());
        value.put("shiftShort",date.getShiftShort());
        value.put("marked",date.isMarked());
        value.put("valid",date.isValid());
        value.put("dbEntry",date.getDbEntry());
        value.put("reminder",date.getReminder());
        value.put("reminderWhen",date.getReminderWhen());
        value.put("place",date.getPlace());
        value.put("begin",date.getBegin());
        value.put("end",date.getEnd());
        value.put("info",date.getInfo());

        // reminderDone is not written here, so it stays NULL until setReminderDone sets it.
        db.insert("Date",null,value);
        db.close();

    }

    /**
     * Matches on the three date strings, which must equal the stored text exactly, so 5 and 05
     * count as different days. Every row with that date is removed.
     */
    public  void deleteDate(CDate date){
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_DATE = "DELETE FROM Date WHERE Day=? AND Month=? AND Year=?";
        db.execSQL(DELETE_DATE, new Object[] {date.getDay(), date.getMonth(), date.getYear()});
    }


    /**
     * Returns one CDate per Date row, or an empty list when the table has no rows.
     */
    public List<CDate> getDates()
    {
        List<CDate> retList = new ArrayList<CDate>();

        SQLiteDatabase db = this.getReadableDatabase();

        String GET_DATES = "SELECT * FROM Date";

        Cursor cursor = db.rawQuery(GET_DATES, null);
        if(cursor.moveToFirst())
        {
            do{
                CDate date = new CDate();
                // Positions follow the onCreate order of Date: 1 Day to 7 dbEntry, with 0 being ID.
                // reminder to info are read by name, as onUpgrade adds them in another order.
                date.setDay(cursor.getString(1));
                date.setMonth(cursor.getString(2));
                date.setYear(cursor.getString(3));
                date.setShiftShort(cursor.getString(4));
                date.setMarked(cursor.getInt(5));
                date.setValid(cursor.getInt(6));
                date.setDbEntry(cursor.getInt(7));
                date.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
                date.setReminderWhen(cursor.getString(cursor.getColumnIndex("reminderWhen")));
                date.setPlace(cursor.getString(cursor.getColumnIndex("place")));
                date.setBegin(cursor.getString(cursor.getColumnIndex("begin")));
                date.setEnd(cursor.getString(cursor.getColumnIndex("end")));
                date.setReminderDone(cursor.getInt(cursor.getColumnIndex("reminderDone")));
                date.setInfo(cursor.getString(cursor.getColumnIndex("info")));

                retList.add(date);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return retList;
    }

    /**
     * Changes only color. Returns the number of Shift rows whose name matched, which is 0 when no
     * shift has that name.
     */
    public int setShiftColor(String shiftName, String colorValue)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("color",colorValue);

        return db.update("Shift",values,"shiftName = ?",new String[] {shiftName});
    }


    /**
     * Rewrites the name, short code, times, place and reminder fields. Date rows still hold the
     * old code afterwards; calling updateDateShortShift with the same old and new codes moves them
     * over.
     */
    public int updateShift(CShift shift, String shiftShortOld) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("shiftName", shift.getShiftName());
        value.put("shiftShort", shift.getShiftShort());
        value.put("shiftBegin", shift.getShiftBegin());
        value.put("shiftEnd", shift.getShiftEnd());
        value.put("shiftPlace", shift.getShiftPlace());
        value.put("reminder", shift.getReminder());
        value.put("reminderWhen", shift.getReminderWhen());

        // Matches the edited row by the short code it had before the edit. color is not written
        // and keeps its stored value.
        return db.update("Shift", value, "shiftShort = ?", new String[]{shiftShortOld});

    }


    /**
     * Points every day planned with shiftShortOld at shiftShortNew and returns how many Date rows
     * changed. For example, renaming code E to L on a calendar with three E days returns 3.
     */
    public int updateDateShortShift(String shiftShortNew, String shiftShortOld)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shiftShort",shiftShortNew);

        return db.update("Date",values,"shiftShort = ?",new String[] {shiftShortOld});
    }


    /**
     * Changes the shift, place, times, reminder and info of the day matched by its date strings.
     * marked, valid, dbEntry and reminderDone keep their stored values. Returns the count of
     * matched rows, which is 0 if the day was never added.
     */
    public int updateDate(CDate date){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("shiftShort",date.getShiftShort());
        value.put("place",date.getPlace());
        value.put("begin",date.getBegin());
        value.put("end",date.getEnd());
        value.put("reminder",date.getReminder());
        value.put("reminderWhen",date.getReminderWhen());
        value.put("info",date.getInfo());

        return db.update("Date", value, "Day = ? AND Month = ? AND Year = ? ", new String[]{date.getDay(),date.getMonth(),date.getYear()});
    }

    /**
     * Sets reminder and reminderWhen on every Shift row with this shift's name and returns how
     * many rows changed.
     */
    public int setReminderOnShift(int reminder,String reminderWhen,CShift shift){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("reminder",reminder);
        values.put("reminderWhen",reminderWhen);

        return db.update("Shift",values,"shiftName = ?",new String[] {shift.getShiftName()});
    }

    /**
     * Writes only the two reminder columns of the matched day and leaves reminderDone as stored.
     */
    public int setReminderOnDay(int reminder,String reminderWhen,CDate date){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("reminder",reminder);
        values.put("reminderWhen",reminderWhen);

        return db.update("Date", values, "Day = ? AND Month = ? AND Year = ? ", new String[]{date.getDay(),date.getMonth(),date.getYear()});

    }

    /**
     * Stores the flag as 1 or 0 because the column is INTEGER. getDates hands it back as that int
     * through CDate.setReminderDone.
     */
    public int setReminderDone(boolean done, CDate date)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        int reminderDone;

        if(done) {reminderDone = 1;} else {reminderDone = 0;}
        values.put("reminderDone",reminderDone);

        return db.update("Date", values, "Day = ? AND Month = ? AND Year = ? ", new String[]{date.getDay(),date.getMonth(),date.getYear()});
    }


}
