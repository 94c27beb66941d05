/*
 * Keeps the list of users and a first-start flag in one SQLite file named User, separate from the
 * per-user files CDatabase opens. The User table stores each name with an active flag and a
 * selected theme, and every lookup and change goes by name. The First table holds a flag that
 * onCreate seeds with 1.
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

public class CUserDatabase extends SQLiteOpenHelper implements Serializable {

    private static final String DATABASE_NAME = "User";
    private static final int DATABASE_VERSION = 5;
    private static final long serialVersionUID = 1L;



    public CUserDatabase(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    public void deleteDB(Context context) {context.deleteDatabase(DATABASE_NAME);}

    /**
     * Because of the seeded row, getFirstStart returns 1 on a new file until setFirstStart adds
     * another row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USER_TABLE = "CREATE TABLE User(ID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, active INTEGER,selectedTheme TEXT)";
        String CREATE_FIRST_TABLE = "CREATE TABLE First(firstStart INTEGER)";

        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_FIRST_TABLE);

        ContentValues value = new ContentValues();
        value.put("firstStart",1);
        db.insert("First",null,value);
    }

    /**
     * Same effect as deleteDB: both remove the User file, taking all users and the first-start
     * flag with it.
     */
    public void deleteDatabase(Context context){
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Runs for any older file and adds selectedTheme, which getTheme reads as column 3.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("ALTER TABLE User ADD COLUMN selectedTheme TEXT");
        Log.d("update","update called");
    }

    public void addUser(String userName,int active)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("name",userName);
        value.put("active",active);
        db.insert("User",null,value);

        db.close();
    }

    /**
     * Only rows with this name change; other users keep their active value. Moving the active user
     * therefore takes one call for the old user and one for the new user.
     */
    public int setActiveUser(String userName,int active) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("active", active);

        return db.update("User", values, "name = ?", new String[]{userName});
    }

    /**
     * Reads selectedTheme by position. If several rows share the name, the loop keeps the last
     * row's value. Returns null when no row matches or no theme was set.
     */
    public String getTheme(String username)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String GET_THEME = "SELECT * FROM User WHERE name=?";

        Cursor cursor = db.rawQuery(GET_THEME, new String[]{String.valueOf(username)});
        String ret = null;
        if(cursor.moveToFirst())
        {
            do{

                ret = cursor.getString(3);
            }
            while(cursor.moveToNext());
        }
        cursor.close();

        return ret;
    }


    public int setTheme(String userName,String theme) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("selectedTheme", theme);

        return db.update("User", values, "name = ?", new String[]{userName});
    }

    /**
     * Removes only the User row. That user's own database file stays until CDatabase.deleteDB is
     * called with the same name.
     */
    public void deleteUser(String userName)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_USER = "DELETE FROM User WHERE name=?";

        db.execSQL(DELETE_USER, new Object[]{userName});
    }

    /**
     * Copies only name and active from each row; the theme is fetched separately through getTheme.
     */
    public List<CUser> getUsers()
    {
        List<CUser> retList = new ArrayList<CUser>();
        SQLiteDatabase db = this.getReadableDatabase();
        String GET_USERS = "SELECT * FROM User";

        Cursor cursor = db.rawQuery(GET_USERS, null);
        if(cursor.moveToFirst())
        {
            do{
                CUser user = new CUser();
                user.setName(cursor.getString(1));
                user.setActive(cursor.getInt(2));

                retList.add(user);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return retList;
    }
    /**
     * Returns the value from the last row the query yields, or 0 when First is empty.
     */
    public int getFirstStart()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String GET_FIRST_START = "SELECT firstStart FROM First";

        Cursor cursor = db.rawQuery(GET_FIRST_START, null);
        int ret = 0;
        if(cursor.moveToFirst())
        {
            do{

                ret = cursor.getInt(0);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Inserts a new row instead of changing the seeded one, so First grows by one row per call.
     * getFirstStart reports the value from whichever row its query yields last.
     */
    public void setFirstStart(int firstStart)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("firstStart",firstStart);
        db.insert("First",null,value);

        db.close();
    }
}
