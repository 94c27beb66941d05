/*
 * Shows one month of a shift calendar as a 42-cell grid, lets the user mark days and assign or
 * remove shifts on them, and offers account, theme, import/export and help actions from the
 * options menu. The static entries list is the shared model: initDates rebuilds it from year,
 * month and the dates stored in CDatabase, and the CalendarAdapter created in onCreate draws it.
 * Every navigation path (swipes, taps on neighbouring-month cells, the month picker) first changes
 * month or year, then calls initDates, then notifyDataSetChanged and setAdapter. Taps only change
 * the marked and delete flags on cells. The add and delete buttons then read those flags, write to
 * the database and rebuild the grid.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyad.CalendarAdapter;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.theme;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends Activity {

    /**
     * Model for the grid. Because it is static, every instance of this activity shares it.
     * initDates clears and refills it with 42 cells, and the adapter and all listeners index into
     * it by grid position.
     */
    static final List<CDate> entries = new ArrayList<CDate>();
    CalendarAdapter calAdapter;
    GridView gridView;
    GridView weekDaysGrid;
    ActionBar bar;

    /**
     * Year and 0-based month (as Calendar.MONTH, 0 = January) of the page being shown. day is
     * today's day of month from setCurrentDate, and navigation never changes it.
     */
    private int year;
    private int month;
    private int day;
    GestureDetector gestureDetector;

    /**
     * db is built with the current user name from Utilities and supplies shifts and stored dates.
     * udb holds per-user settings such as the theme, the user list and the first-start value.
     */
    CDatabase db;
    CUserDatabase udb;
    CFileManager fileManager = new CFileManager(this);
    Utilities utils;
    /**
     * Loads today's year, month and day into the fields and writes the month name plus year to the
     * action bar, so bar must already be assigned. onCreate calls it before initDates, which
     * depends on these fields.
     */
    public void setCurrentDate(){

        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        String displayMonth = monthNumToString(month);

        String actionBarTitle = displayMonth + " " + String.valueOf(year);

        bar.setTitle(actionBarTitle);
    }
    /**
     * Maps a 0-based month number (0 = January through 11 = December) to its localized name from
     * string resources. Only those twelve values select a name.
     */
    public String monthNumToString(int monthNum){
        String monthToShow = null;
        String ret = null;
        if(monthNum == 0){
            monthToShow = getResources().getString(R.string.Januar);
        }
        else if(monthNum == 1){
            monthToShow = getResources().getString(R.string.Februar);
        }
        else if(monthNum == 2){
            monthToShow = getResources().getString(R.string.Maerz);
        }
        else if(monthNum == 3){
            monthToShow = getResources().getString(R.string.April);
        }
        else if(monthNum == 4){
            monthToShow = getResources().getString(R.string.Mai);
        }
        else if(monthNum == 5){
            monthToShow = getResources().getString(R.string.Juni);
        }
        else if(monthNum == 6){
            monthToShow = getResources().getString(R.string.Julie);
        }
        else if(monthNum == 7){
            monthToShow = getResources().getString(R.string.August);
        }
        else if(monthNum == 8){
            monthToShow = getResources().getString(R.string.September);
        }
        else if(monthNum == 9){
            monthToShow = getResources().getString(R.string.Oktober);
        }
        else if(monthNum == 10){
            monthToShow = getResources().getString(R.string.November);
        }
        else if(monthNum == 11){
            monthToShow = getResources().getString(R.string.Dezember);
        }
        // The name is encoded to UTF-8 and decoded back. If the charset is unsupported, the stack
        // trace is printed and "error" is returned instead of a month name.
        try {
            byte[]bytes = monthToShow.getBytes("UTF-8");
            ret = new String(bytes, "UTF-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ret = "error";
        }
        return ret;
    }
    /**
     * Returns the weekday of the 1st of the shown month as a Monday-based column index: 0 for
     * Monday through 6 for Sunday, or 7 when no week_* string matches. It formats the date with
     * the full weekday pattern EEEE in the default locale and compares that text to string
     * resources, so the result depends on those resources matching the locale's weekday names.
     */
    public int getFirstDayOfMonth(){

        Date ret = null;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_WEEK, day);
        // DAY_OF_MONTH is set after DAY_OF_WEEK, so Calendar resolves the date from year, month
        // and day of month, giving the 1st of the shown month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        ret = cal.getTime();
        int value = 0;
        // Example: if the 1st formats as the week_wed text, value becomes 2, and initDates puts
        // two previous-month cells before it.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        if(sdf.format(ret).equals(getResources().getString(R.string.week_mon))){
            value = 0;
        }
        else if(sdf.format(ret).equals(getResources().getString(R.string.week_tue))){
            value = 1;
        }
        else if(sdf.format(ret).equals(getResources().getString(R.string.week_wed))){
            value = 2;
        }

        else if(sdf.format(ret).equals(getResources().getString(R.string.week_thu))){
            value = 3;
        }
        else if(sdf.format(ret).equals(getResources().getString(R.string.week_fri))){
            value = 4;
        }
        else if(sdf.format(ret).equals(getResources().getString(R.string.week_sa))){
            value = 5;
        }
        else if(sdf.format(ret).equals(getResources().getString(R.string.week_so))){
            value = 6;
        }
        else{
            value = 7;
        }
        return value;
    }
    /**
     * Rebuilds entries as six rows of seven cells (indices 0 to 41). It places firstDay cells from
     * the previous month, then every day of the shown month, then days 1, 2, 3 and so on of the
     * following month until the grid is full. Only shown-month cells get valid = 1 and can carry a
     * stored shift. Leading cells get valid = 0 and marked = 0, which the tap handler uses to
     * switch months.
     */
    void initDates() {
        entries.clear();

        // Pinning the day to 1 keeps today's day number (such as 31) out of the computation, so
        // the calendar stays inside the shown month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);


        // Number of days in the shown month, e.g. 30 for a June page.
        int daysInMonth = cal.getActualMaximum(Calendar.DATE);


        // Steps back one month to get the length of the month whose tail fills the leading cells.
        // For a January page this crosses into December of the year before.
        cal.add(Calendar.MONTH, -1);
        int daysInMonthBefore = cal.getActualMaximum(Calendar.DATE);


        cal.set(Calendar.DAY_OF_WEEK,day);
        int firstDay = getFirstDayOfMonth();
        // A value of 7 means no weekday name matched. After the toast the loop still runs and
        // fills seven leading cells.
        if(firstDay ==7){

            Toast.makeText(getApplicationContext(),"Error getting Date...",Toast.LENGTH_SHORT).show();
        }
        // All stored dates for the current user. They are read once per rebuild and scanned for
        // each shown-month day.
        List<CDate> dates = db.getDates();

        // Leading cells count up from daysInMonthBefore - firstDay + 1 to daysInMonthBefore.
        // Example: firstDay 3 after a 31-day month gives cells 29, 30 and 31, and the 1st lands at
        // index 3.
        int daysInMonthBeforeUpdated = daysInMonthBefore- (firstDay);
        int counter = 1;
        int counter2 = 1;
        // i runs from 1 to 42, one pass per cell. counter is the shown-month day and counter2 the
        // following-month day.
        for(int i = 1; i < 43; ++i){

            CDate cell = new CDate();

            if(firstDay > 0){
                //month before

                cell.setDay(String.valueOf(daysInMonthBeforeUpdated+1));
                // Leading cells store month without the +1 used for shown-month cells, and keep
                // the shown year.
                cell.setMonth(String.valueOf(month));
                cell.setYear(String.valueOf(year));
                cell.setValid(0);
                cell.setMarked(0);
                entries.add(cell);

                firstDay--;
                daysInMonthBeforeUpdated++;
            }
            else {

                if(counter <= daysInMonth){

                    cell.setDay(String.valueOf(counter));
                    cell.setValid(1);

                    cell.setMonth(String.valueOf(month+1));
                    cell.setYear(String.valueOf(year));

                    // Stored dates may hold day and month with or without a leading zero, so both
                    // the "3" and "03" forms are compared against the cell. A match marks the cell
                    // and copies the stored shift short name and dbEntry value, which the shift
                    // dialog later checks.
                    for(CDate date : dates){
                        String zeroMonth = "0"+(month + 1);

                        if(( String.valueOf(month + 1).equals(date.getMonth()) || zeroMonth.equals(date.getMonth()) ) &&
                                (String.valueOf(year).equals(date.getYear()))){


                            String zeroDay = "0"+counter;

                            if((String.valueOf(counter).equals(date.getDay())) ||
                                    (zeroDay.equals(date.getDay())) ){

                                cell.setMarked(1);

                                cell.setShiftShort(date.getShiftShort());
                                cell.setDbEntry(date.getDbEntry());

                            }
                        }

                    }



                    entries.add(cell);
                    counter++;
                }
                else{
                    // Trailing cells set only the day number. Valid, marked and the other fields
                    // keep whatever a new CDate starts with.
                    cell.setDay(String.valueOf(counter2));
                    entries.add(cell);
                    counter2++;
                }
            }
        }
    }
    /**
     * Uses the same title format as setCurrentDate (localized month name, a space, the year), but
     * for the month and year currently stored. It is used after every navigation step.
     */
    void updateActionbarDate(ActionBar bar){
        String monthStr = monthNumToString(month);
        String barTitle = monthStr + " " +year;
        bar.setTitle(barTitle);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Header labels for the seven columns, Monday first, matching the Monday-based index from
        // getFirstDayOfMonth.
        String [] WEEK_DAYS = {

                getResources().getString(R.string.montag),
                getResources().getString(R.string.dienstag),
                getResources().getString(R.string.mittwoch),
                getResources().getString(R.string.donnerstag),
                getResources().getString(R.string.freitag),
                getResources().getString(R.string.samstag),
                getResources().getString(R.string.sonntag),

        };
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        this.bar = this.getActionBar();
        bar.setHomeButtonEnabled(true);
        udb = new CUserDatabase(this);
        utils = new Utilities(this);
        db = new CDatabase(this,utils.getCurrentUser());



        String selectedThemeString = udb.getTheme(utils.getCurrentUser());

        // A user without a stored theme is given "blue" and the value is read back, so
        // selectedThemeString comes from udb in both branches.
        if(selectedThemeString == null){

            udb.setTheme(utils.getCurrentUser(), "blue");
            selectedThemeString = udb.getTheme(utils.getCurrentUser());

        }
        CThemes themes = new CThemes();


        theme selectedTheme = themes.getTheme(selectedThemeString);

         LinearLayout linearDashboardFooter = (LinearLayout)findViewById(R.id.linearDashFooter);




        // Group g1 colours cells that are marked or taken back out of delete selection in the tap
        // handler. g3 colours the footer and the action bar.
        String colorValueGroup1 = themes.getColorByGroup(selectedTheme, "g1");
        String colorValueGroup3 = themes.getColorByGroup(selectedTheme, "g3");



        linearDashboardFooter.setBackgroundColor(Color.parseColor(colorValueGroup3));
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorValueGroup3)));



        // Order matters here. setCurrentDate fills year and month and needs bar. initDates needs
        // those fields and db. The adapter below is created from the filled entries.
        setCurrentDate();

        initDates();

        gridView = (GridView)findViewById(R.id.gridView1);

         String displayMonth = monthNumToString(month);

        String actionBarTitle = displayMonth + " " + String.valueOf(year);

        bar.setTitle(actionBarTitle);



        List<CShift> shifts = db.getShifts();

        // The adapter is given the entries list and the shift list. Later rebuilds reuse this
        // adapter, calling notifyDataSetChanged and setAdapter again.
        calAdapter = new CalendarAdapter(this,entries,shifts);
        gridView.setAdapter(calAdapter);

        weekDaysGrid = (GridView)findViewById(R.id.gridView2);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.weekdays, WEEK_DAYS);
        weekDaysGrid.setAdapter(adapter);


        // Swipes change the page. Top moves one month forward and bottom one month back, wrapping
        // 11 to 0 or 0 to 11 with a year change. Left moves one year forward and right one year
        // back.
        gridView.setOnTouchListener(new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeTop() {

                month++;
                if(month > 11){
                    month = 0;
                    year++;
                }
                updateActionbarDate(bar);
                initDates();
                calAdapter.notifyDataSetChanged();
                gridView.setAdapter(calAdapter);
            }
            public void onSwipeRight() {
                year--;
                updateActionbarDate(bar);
                initDates();
                calAdapter.notifyDataSetChanged();
                gridView.setAdapter(calAdapter);
            }


            public void onSwipeLeft() {
                year++;
                updateActionbarDate(bar);
                initDates();
                calAdapter.notifyDataSetChanged();
                gridView.setAdapter(calAdapter);
            }

            public void onSwipeBottom() {
                month--;
                if(month < 0){
                    month = 11;
                    year--;
                }
                updateActionbarDate(bar);
                initDates();
                calAdapter.notifyDataSetChanged();
                gridView.setAdapter(calAdapter);
            }
            // Every event goes to the gesture detector first, and tap handling then runs only on
            // ACTION_DOWN. Every path returns false, so the event is not consumed here and the
            // grid's own handling, including the long-click listener, still receives it.
            public boolean onTouch(View v, MotionEvent event) {



                gestureDetector.onTouchEvent(event);

                final int action = event.getAction();

                if(action == MotionEvent.ACTION_DOWN){
                    // Maps the touch point to a grid position. A touch between cells gives
                    // INVALID_POSITION and is ignored.
                    int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (position == AdapterView.INVALID_POSITION) {
                        return false;
                    }
                    // getChildAt takes an index among visible children, so the first visible
                    // position is subtracted from the adapter position.
                    View layoutItem = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
                    TextView t = (TextView)layoutItem.findViewById(R.id.dayLabel);

                    // valid 0 marks a leading cell from another month, and its day number decides
                    // the direction. Above 20 (e.g. tapping 29) goes back one month, below 15 goes
                    // forward one month, and 15 to 20 only rebuilds the same month. January and
                    // December wrap with a year change.
                    if(entries.get(position).isValid() == 0){
                        int day = Integer.valueOf(entries.get(position).getDay());
                        {
                            if(day > 20){
                                if(month == 0){
                                    month = 11;
                                    year--;

                                    updateActionbarDate(bar);
                                }
                                else{
                                    month--;
                                    updateActionbarDate(bar);
                                }
                            }
                            else if(day < 15){
                                if(month == 11){
                                    month = 0;
                                    year++;
                                    updateActionbarDate(bar);
                                }
                                else{
                                    month++;
                                    updateActionbarDate(bar);
                                }

                            }

                        }
                        // After the rebuild the tap is done; nothing in the new month is toggled.
                        initDates();
                        calAdapter.notifyDataSetChanged();
                        gridView.setAdapter(calAdapter);
                        return false;

                    }


                        // A cell that already has a shift toggles between delete-selected (red
                        // background, delete = 1) and not selected (g1 colour, delete = 0).
                        // Returning here leaves the marked flag unchanged for such cells.
                        if(entries.get(position).getShiftShort() != null && !entries.get(position).getShiftShort().isEmpty()) {


                            if(entries.get(position).getDelete() == 0){

                                t.setBackgroundColor(Color.parseColor("#FE8083"));
                                Log.d("lol","delete");
                                entries.get(position).setDelete(1);
                                return false;
                            }
                            else if(entries.get(position).getDelete() == 1){
                                t.setBackgroundColor(Color.parseColor(colorValueGroup1));
                                entries.get(position).setDelete(0);
                                return false;
                            }


                        }
                        // Any other cell toggles its marked flag: g1 background when marked, light
                        // grey when not. The add button and the shift dialog act on marked cells.
                        if(entries.get(position).isMarked() == 0){
                            t.setBackgroundColor(Color.parseColor(colorValueGroup1));
                            entries.get(position).setMarked(1);

                        }
                        else if(entries.get(position).isMarked() == 1){
                            t.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            entries.get(position).setMarked(0);
                        }

               }
               return false;
            }

        });
        // Long-pressing a cell without a shift marks it and opens the shift dialog at once, or
        // shows the noshifts toast if no shifts are defined. A cell that has a shift is left as it
        // is. Returning true consumes the long click.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
                                           long id) {


                if(entries.get(position).getShiftShort() == null || entries.get(position).getShiftShort().isEmpty() ){
                    entries.get(position).setMarked(1);
                    List<CShift> shifts = db.getShifts();
                    if(shifts.isEmpty() || shifts == null){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.noshifts),Toast.LENGTH_LONG).show();
                        return true;
                    }
                    else{
                        Dialog d = onCreateDialogSingleChoice();
                        d.show();
                        return true;
                    }
                }

                return true;
            }
        });

        //add date button
        ImageButton addDate = (ImageButton) findViewById(R.id.btnAddDate);
        // Opens the shift dialog only when shifts exist and at least one cell in entries is
        // marked. Otherwise a toast says what is missing.
        addDate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                List<CShift> shifts = db.getShifts();
                if(shifts.isEmpty() || shifts == null){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.noshifts),Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    boolean continueAdd = false;
                    for(int idx = 0; idx < entries.size(); idx++){
                        if(entries.get(idx).isMarked() == 1){
                            continueAdd = true;
                        }
                    }
                    if(continueAdd == false){
                        Toast.makeText(getApplicationContext(),"Select date",Toast.LENGTH_LONG).show();
                        return;
                    }

                    Dialog d = onCreateDialogSingleChoice();
                    d.show();
                    return;
                }
            }
        });

        //main menu button
        ImageButton mainMenu = (ImageButton) findViewById(R.id.btnMainMenu);
        // Starts MainActivity without finishing this activity.
        mainMenu.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent i = new Intent(CalendarActivity.this,MainActivity.class);
                startActivity(i);
            }
        });

        //delete date button
        ImageButton minus = (ImageButton) findViewById(R.id.btnDeleteDate);
        // After a confirmation dialog, deletes every cell whose delete flag is 1. With none
        // flagged, only the datenotselected toast is shown.
        minus.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){



                AlertDialog.Builder dialog = new AlertDialog.Builder(CalendarActivity.this);


                boolean continueDelete = false;
                for(int idx = 0; idx < entries.size(); idx++){
                    if(entries.get(idx).getDelete() == 1){
                        continueDelete = true;
                    }
                }
                if(continueDelete == false){

                    Toast.makeText(CalendarActivity.this,getResources().getString(R.string.datenotselected),Toast.LENGTH_LONG).show();

                }
                else{
                    dialog.setMessage(getResources().getString(R.string.delete_finally));
                    dialog.setTitle("Shifty");
                    dialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    for(int idx = 0; idx < entries.size(); idx++){
                                        //remove from database
                                        if(entries.get(idx).getDelete() == 1){
                                            // Day and month are padded to two digits ("5" becomes
                                            // "05") before deleteDate, the same form addDate
                                            // writes in the shift dialog. The padding changes the
                                            // cell in entries, so the grid is rebuilt afterwards.
                                            int dayInt = Integer.valueOf(entries.get(idx).getDay());
                                            if(dayInt < 10){
                                                entries.get(idx).setDay("0"+entries.get(idx).getDay());
                                            }
                                            int monthInt = Integer.valueOf(entries.get(idx).getMonth());
                                            if(monthInt < 10){
                                                entries.get(idx).setMonth("0"+entries.get(idx).getMonth());
                                            }
                                            db.deleteDate(entries.get(idx));
                                        }
                                    }
                                    initDates();
                                    calAdapter.notifyDataSetChanged();
                                    gridView.setAdapter(calAdapter);
                                }
                            });

                    dialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setCancelable(true);
                    //show dialog
                    dialog.show();
                }



            }
        });



    }

/**
 * Builds the shift picker, listing the short names of all shifts with the first one preselected.
 * Ok assigns the chosen shift to every cell that is marked and whose dbEntry is 0, stores each one
 * and rebuilds the grid. Cancel does nothing and leaves the marks in place.
 */
public Dialog onCreateDialogSingleChoice(){
   final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    List<String> dbShifts = new ArrayList<String>();
    final List<CShift> shifts = db.getShifts();
    for(CShift shift : shifts){
        dbShifts.add(shift.getShiftShort());
    }
    final CharSequence[] array = dbShifts.toArray(new CharSequence[dbShifts.size()]);

        builder.setTitle(getResources().getString(R.string.selectshift))
                .setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                    // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        for(int idx = 0; idx < entries.size(); idx++){
                            if(entries.get(idx).isMarked() == 1 && entries.get(idx).getDbEntry() == 0){
                                //get what is selected in Dialog
                                int sel = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                //set short name into date model
                                entries.get(idx).setShiftShort(array[sel].toString());

                                // Setting dbEntry to 1 records that this cell has been stored in
                                // this pass.
                                entries.get(idx).setDbEntry(1);

                                // Reminder settings are copied only from a shift with the same
                                // short name whose reminder is 1. Otherwise the cell keeps its own
                                // reminder values.
                                for(CShift s: shifts){


                                    if(s.getShiftShort().equals(array[sel].toString()) && s.getReminder() == 1){
                                        entries.get(idx).setReminder(s.getReminder());
                                        entries.get(idx).setReminderWhen(s.getReminderWhen());
                                        entries.get(idx).setBegin(s.getShiftBegin());
                                    }


                                }

                                // Day and month are zero-padded to two digits before addDate, e.g.
                                // day 7 of March is stored as "07" and "03". initDates accepts
                                // this form through its zero-prefixed comparison.
                                if(Integer.valueOf(entries.get(idx).getDay()) < 10){
                                    String newDate = "0" + entries.get(idx).getDay();
                                    entries.get(idx).setDay(newDate);
                                }
                                if(Integer.valueOf(entries.get(idx).getMonth()) < 10){
                                    String newDate = "0" + entries.get(idx).getMonth();
                                    entries.get(idx).setMonth(newDate);
                                }
                                db.addDate(entries.get(idx));
                                CUserDatabase udb = new CUserDatabase(CalendarActivity.this);
                                // A first-start value of 2 is reset to 0 once a date has been
                                // added. Other values are left alone.
                                int firstStart = udb.getFirstStart();
                                if(firstStart == 2){
                                    udb.setFirstStart(0);
                                }

                            }
                        }
                        // Rebuilding restores unpadded day and month strings in entries and
                        // reloads the marks from the database.
                        initDates();
                        calAdapter.notifyDataSetChanged();

                        gridView.setAdapter(calAdapter);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();

    }




    /**
     * Inflates R.menu.main. Its items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //Update year and month when date is selected by datepicker dialog
     DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Called by the month picker from createDialogWithoutDateField. The selected day is
        // ignored: the page jumps to the chosen month and year, then the title and grid are
        // rebuilt.
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

            month = selectedMonth;
            year = selectedYear;


            String displayMonth = monthNumToString(month);

            String actionBarTitle = displayMonth + " " + String.valueOf(year);

            bar.setTitle(actionBarTitle);

            initDates();
            calAdapter.notifyDataSetChanged();
            gridView.setAdapter(calAdapter);
        }
    };
    //actionbar date picker dialog not showing days of month
    private DatePickerDialog createDialogWithoutDateField() {
        // Opens on the shown year and month with a fixed day value. The day spinner is then hidden
        // through reflection by finding the private field mDatePicker in the dialog and
        // mDaySpinner in the picker. If a field is not found or any reflective step throws, the
        // dialog is returned with the day spinner still visible.
        DatePickerDialog dpd = new DatePickerDialog(this, myDateSetListener, year, month, 24);
        try {
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            return dpd;
        }
        return dpd;
    }

    /**
     * Dispatches options menu and action bar items. Help entries show the matching help text
     * through CDialogs, and the home button opens the month picker. Reset, account, export, import
     * and theme entries open dialogs, and anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // A new CDialogs is created for each selection and given this activity and both databases.
        CDialogs customDialogs = new CDialogs(this,db,udb,this);


        //help dialogs
        if(id == R.id.helpmenui_start){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_starting));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_createaccount){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_createacc));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_addshift){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_addshift));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_deleteaccount){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_deleteacc));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_exportaccount){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_exportacc));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_importaccount){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_importacc));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_selectaccount){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_selectacc));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_reset){

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_resetshifty));
            d.show();
            return true;

        }

        else if(id == R.id.helpmenui_addcategory) {

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_addingcategory));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_insertShifts) {

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_insertingshifts));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_caladdShifts) {

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_caladdshifts));
            d.show();
            return true;

        }
        else if(id == R.id.helpmenui_calremoveShifts) {

            Dialog d = customDialogs.helpDialog(getResources().getString(R.string.help_calremoveshifts));
            d.show();
            return true;

        }
        else if(id == R.id.onlineHelp) {

            // Opens the address from the usermenu_helpurl string in whatever app handles
            // ACTION_VIEW.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.usermenu_helpurl)));
            startActivity(browserIntent);
                return true;

        }

        else if(id == android.R.id.home) {
            // The home button, enabled in onCreate, acts as a month and year picker.
            DatePickerDialog dp = createDialogWithoutDateField();
            dp.show();

            Log.d("ACTIONBAR", "ACTIONBAR");
            return true;
        }
        //reset shifty
        if(id == R.id.action_reset){

            Dialog dia = customDialogs.resetDatabase();
            dia.show();
            return true;
        }
        else if(id == R.id.addShiftPlan){
            // Creates a new user account from the typed name. An existing name, or an empty or
            // whitespace-only name, shows a toast and creates nothing. Otherwise the user is added
            // with 0, given the blue theme, and a CDatabase is constructed for that name.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getResources().getString(R.string.createuser));
            alert.setMessage(getResources().getString(R.string.createaccount));

            // Set an EditText view to get user input
            final EditText input = new EditText(this);
            alert.setView(input);

            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    String value = input.getText().toString();
                    List<CUser> users = udb.getUsers();
                    for(CUser u : users){
                        if(value.equals(u.getName())){

                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.useralreadyexists),Toast.LENGTH_LONG).show();
                            return;

                        }
                    }
                    // The pattern also matches the empty string, so a blank entry is rejected.
                    boolean isWhitespace = value.matches("^\\s*$");
                    if(isWhitespace == true){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.userinvalid),Toast.LENGTH_LONG).show();
                    }
                    else{
                        udb.addUser(value,0);
                        udb.setTheme(value,"blue");
                        new CDatabase(CalendarActivity.this,value);
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.usercreated),Toast.LENGTH_LONG).show();
                    }

                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });

            alert.show();
            return true;
        }
        //change user
        else if (id == R.id.selectShiftPlan){

            Dialog d = customDialogs.onCreateDialogSingleChoiceUser();
            d.show();
            return true;

        }
        //delete user
        else if (id == R.id.deleteUser){

            Dialog d = customDialogs.onCreateDialogSingleChoiceDelete();
            d.show();
            return true;
        }

        else if(id == R.id.export){

            Dialog d = customDialogs.onCreateDialogSingleChoiceExport();
            d.show();
            return true;

        }
        else if(id == R.id.importUser){
            // When isImportAvailable returns false, the item is still reported as handled and no
            // dialog opens.
            if(customDialogs.isImportAvailable() == false){
                return true;
            }
            else{
                Dialog d = customDialogs.onCreateDialogSingleChoiceImport();
                d.show();
                return true;
            }


        }
        else if(id == R.id.themeSelector){


            // The intent that started this activity is passed to the theme dialog.
            Intent i = getIntent();
            Dialog dialog = customDialogs.onCreateDialogSingleChoiceSelectTheme(i);
            dialog.show();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
