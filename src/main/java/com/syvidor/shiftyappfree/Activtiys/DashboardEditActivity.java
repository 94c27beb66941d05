/*
 * Lets the user edit the shift entry of one calendar day. The launching intent supplies the day,
 * month and year, the shift name, the place, a combined begin-end string and the reminder
 * settings. onStart copies these into fields, fills the form once, and wires touch listeners that
 * open a shift chooser, a reminder chooser and two 24-hour time pickers. Saving reads the form
 * back, resolves the chosen shift name to its short code, turns the reminder label into minutes
 * and writes a CDate through db.updateDate before opening MainActivity. onCreate only sets up the
 * themed action bar and the colours of the save and cancel buttons.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.theme;

import java.util.ArrayList;
import java.util.List;

public class DashboardEditActivity extends Activity {

	/**
	 * utils supplies the current user name, which selects both the theme stored in udb and the
	 * per-user CDatabase opened in onStart.
	 */
	Utilities utils;
	CUserDatabase udb;
	
	TextView header;
	EditText editShiftName, editShiftPlace, editShiftBegin, editShiftEnd, editInfo, editReminderWhen;
	
	/**
	 * Copied from the intent extras in onStart; the day, month and year strings also key the CDate
	 * written on save.
	 */
	String shiftNameString, dayString, monthString, yearString, shiftPlaceString, beginEnd, reminderWhenString;
	CheckBox checkReminder;
	/**
	 * 1 when the reminder is on, 0 otherwise; read from the intent, then overwritten from the
	 * checkbox on save.
	 */
	int reminder;
	
	/**
	 * Opened in onStart rather than onCreate, for the user who is current at that time.
	 */
	CDatabase db;
	LinearLayout saveDayButton, canceldayButton;
	CDialogs customDialogs;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		utils = new Utilities(this);
		udb = new CUserDatabase(this);
		
		// The inflater comes from the action bar's themed context, so the custom view takes the
		// action bar's theme.
		LayoutInflater inflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService (LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(R.layout.customactionbar, null);
		
		ActionBar actionBar = getActionBar();
		// Only DISPLAY_SHOW_CUSTOM is set; because the mask also names home and title, those two
		// are cleared.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
		setContentView(R.layout.activity_dashboardedit);
		
		saveDayButton = (LinearLayout) findViewById(R.id.linearSaveEdit);
		canceldayButton = (LinearLayout) findViewById(R.id.linearCancel);
		
		
		String selectedThemeString = udb.getTheme(utils.getCurrentUser());
		// With no stored theme the user gets "blue", which is read back so the lookup below uses
		// the stored value.
		if (selectedThemeString == null) {
        	udb.setTheme(utils.getCurrentUser(), "blue");
        	selectedThemeString = udb.getTheme(utils.getCurrentUser());
        }
		
		CThemes themes = new CThemes();
		theme selectedTheme = themes.getTheme(selectedThemeString);
		// Group g3 colours the action bar and the buttons at rest; g4 colours the buttons while
		// selected or pressed.
		String bottomColor = themes.getColorByGroup(selectedTheme, "g3");
		String accentDark = themes.getColorByGroup(selectedTheme, "g4");
		
		ActionBar bar = getActionBar();
		
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bottomColor)));
		
		// Each button gets its own StateListDrawable, since one drawable instance holds a single
		// current state and could not follow two buttons pressed separately.
		StateListDrawable slDrawableOne = new StateListDrawable();
		slDrawableOne.addState(new int[] { android.R.attr.state_selected },
		new ColorDrawable(Color.parseColor(accentDark)));
		slDrawableOne.addState(new int[] { android.R.attr.state_pressed },
		new ColorDrawable(Color.parseColor(accentDark)));
		// The empty state set matches every state, so it has to come after the selected and
		// pressed entries, or it would always be picked first.
		slDrawableOne.addState(new int[] {},
		new ColorDrawable(Color.parseColor(bottomColor)));

		canceldayButton.setBackground(slDrawableOne);
		
		StateListDrawable slDrawableTwo = new StateListDrawable();
		slDrawableTwo.addState(new int[] { android.R.attr.state_selected },
		new ColorDrawable(Color.parseColor(accentDark)));
		slDrawableTwo.addState(new int[] { android.R.attr.state_pressed },
		new ColorDrawable(Color.parseColor(accentDark)));
		slDrawableTwo.addState(new int[] {},
		new ColorDrawable(Color.parseColor(bottomColor)));
		
		saveDayButton.setBackground(slDrawableTwo);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// db and customDialogs are rebuilt on every start, including restarts where the early
		// return below skips the rest.
		db  = new CDatabase(this, utils.getCurrentUser());
		customDialogs = new CDialogs(this, db, udb, this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// Without extras the fields keep their earlier values; on a first start they stay null.
		if (bundle != null) {
			shiftNameString = (String) bundle.get("SHIFTNAME");		
			dayString = (String) bundle.get("DAY");
			monthString = (String) bundle.get("MONTH");
			yearString = (String) bundle.get("YEAR");
			shiftPlaceString = bundle.getString("PLACE");
			beginEnd = bundle.getString("BEGINEND");
			// getInt returns 0 when REMINDER is absent, which leaves the reminder off.
			reminder = bundle.getInt("REMINDER");
			reminderWhenString = bundle.getString("REMINDERWHEN");
		}
		
		// On a restart the form keeps what it shows, edits included, and its listeners stay set.
		if (editShiftName != null) {
			return;
		}
		
		editShiftName = (EditText) findViewById(R.id.editShiftName);
		editShiftPlace = (EditText) findViewById(R.id.editShiftPlace);
		editShiftBegin = (EditText) findViewById(R.id.editShiftBegin);
		editShiftEnd = (EditText) findViewById(R.id.editShiftEnd);
		editReminderWhen = (EditText) findViewById(R.id.editReminderWhen);
		header = (TextView) findViewById(R.id.titleHeaderGeneral);
		checkReminder = (CheckBox) findViewById(R.id.chkShiftAlert);
		editInfo = (EditText) findViewById(R.id.editInfo);
		
		header.setText(dayString + "." + monthString + "." + yearString);
		
		CShift editShift = null;
		List<CShift> shifts = db.getShifts();
		// If several shifts share the name, the last one in the list is used.
		for (CShift s : shifts) {
			if (s.getShiftName().equals(shiftNameString)){
				editShift = s;
			}
		}
		
		// beginEnd must hold the begin at indexes 0-4 and the end at 8-12. For example, "08:00 -
		// 16:00" gives "08:00" and "16:00".
		String beginString = beginEnd.substring(0, 5);
		String endString = beginEnd.substring(8, 13);
		
		if (reminder == 1) {
			checkReminder.setChecked(true);
			
			// The stored minutes are shown with the localized minutes suffix.
			editReminderWhen.setText(reminderWhenString + " " + this.getResources().getString(R.string.reminder_minutes));
		} else {
			checkReminder.setChecked(false);
			// This default label turns into 15 on save if the box is checked later.
			editReminderWhen.setText("15 Minutes before");
			editReminderWhen.setActivated(false);
		}
		
		
		// The name comes from the matched shift, not straight from the intent.
		editShiftName.setText(editShift.getShiftName());
		editShiftPlace.setText(shiftPlaceString);
		editShiftBegin.setText(beginString);
		editShiftEnd.setText(endString);
		
		//get info
		List<CDate> dates = db.getDates();
		// Every date whose day, month and year strings match exactly fills the info field; a null
		// info leaves the field as it is.
		for (CDate date : dates) {
			if (dayString.equals(date.getDay()) && monthString.equals(date.getMonth()) && yearString.equals(date.getYear())){
				String infoBuf = date.getInfo();
				if (infoBuf != null) {
					editInfo.setText(infoBuf);
				}
			}
		}
		
		editShiftName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A new dialog is built on every touch event but shown only on ACTION_DOWN, so one
				// tap opens one dialog. Returning true consumes the touch, so the EditText's own
				// touch handling does not run.
				Dialog editShift = customDialogs.onCreateDialogSingleChoiceSelectShift(editShiftName);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {		
					editShift.show();
				}
				return true;
			}});
		
		editReminderWhen.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Dialog reminderWhenDialog = onCreateDialogSingleChoiceReminder();
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {		
					reminderWhenDialog.show();
				}
				// Unlike the other fields, returning false lets the EditText handle the touch
				// itself as well.
				return false;
			}});
		
		editShiftBegin.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// The field must hold "HH:MM". Hours come from indexes 0-1 and minutes from 3-4,
				// and they seed the picker.
				String hour = editShiftBegin.getText().toString().substring(0, 2);
				String minute = editShiftBegin.getText().toString().substring(3, 5);
				
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(DashboardEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
				    @Override
				    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				        String bufMin = "";
				        String bufHour = "";
				        // Both parts are padded to two digits, so 9 and 5 give "09:05". This keeps
				        // the HH:MM layout that the next touch parses.
				        if (selectedMinute < 10) {
				        	bufMin = "0" + selectedMinute;
				        } else {
				        	bufMin = String.valueOf(selectedMinute);
				        }
				        
				        if (selectedHour < 10) {
				        	bufHour = "0" + selectedHour;
				        } else {
				        	bufHour = String.valueOf(selectedHour);
				        }
				        editShiftBegin.setText(bufHour + ":" + bufMin);
				    }
				}, Integer.valueOf(hour), Integer.valueOf(minute), true);
			
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTimePicker.show();
				}

				return true;
			}
		});	
		
editShiftEnd.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// Works like the begin field: it parses HH:MM, pads the picked time and writes it
				// back.
				String hour = editShiftEnd.getText().toString().substring(0, 2);
				String minute = editShiftEnd.getText().toString().substring(3, 5);
				
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(DashboardEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
				    @Override
				    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				        String bufMin = "";
				        String bufHour = "";
				        if (selectedMinute < 10) {
				        	bufMin = "0" + selectedMinute;
				        } else {
				        	bufMin = String.valueOf(selectedMinute);
				        }
				        
				        if (selectedHour < 10) {
				        	bufHour = "0" + selectedHour;
				        } else {
				        	bufHour = String.valueOf(selectedHour);
				        }
				        editShiftEnd.setText(bufHour + ":" + bufMin);
				    }
				}, Integer.valueOf(hour), Integer.valueOf(minute), true);
			
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTimePicker.show();
				}

				return true;
			}
		});
		
		saveDayButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String shiftPlace = editShiftPlace.getText().toString();
				String shiftBegin = editShiftBegin.getText().toString();
				String shiftEnd =editShiftEnd.getText().toString();
				String shiftName = editShiftName.getText().toString();
				String reminderWhen = editReminderWhen.getText().toString();
				String shiftInfo = editInfo.getText().toString();
				
				// The shift is looked up again by the name now in the field, since the shift
				// dialog may have changed it. Its short code is what the date stores.
				CShift editShift = null;
				List<CShift> shifts = db.getShifts();
				for (CShift s : shifts) {
					if (s.getShiftName().equals(shiftName)){
						editShift = s;
					}
				}
				
				if (checkReminder.isChecked()) {
					reminder = 1;
					
					// The label is turned into minutes. "15 Minutes before" keeps the number
					// before its first space, "15". An hour label keeps only its first digit times
					// 60, so "2 Hours" gives 120. "Stunde" covers the German label. Text matching
					// neither is stored unchanged.
					if (reminderWhen.contains("Minut")) {
						reminderWhen = reminderWhen.substring(0, reminderWhen.indexOf(' '));
					} else if (reminderWhen.contains("Hour") || reminderWhen.contains("Stunde")) {
						int minutes = Integer.valueOf(reminderWhen.substring(0, 1)) * 60;
						reminderWhen = "" + minutes;
					}
					
				} else {
					reminder = 0;
				}
				
				// The CDate is built fresh from the form and from the intent's day, month and
				// year.
				CDate date = new CDate();
				date.setShiftShort(editShift.getShiftShort());
				date.setDay(dayString);
				date.setMonth(monthString);
				date.setYear(yearString);
				date.setBegin(shiftBegin);
				date.setEnd(shiftEnd);
				date.setPlace(shiftPlace);
				date.setReminder(reminder);
				date.setReminderWhen(reminderWhen);
				date.setInfo(shiftInfo);	
				
				db.updateDate(date);
				// After the update, the date's reminder-done flag is set to false.
				db.setReminderDone(false, date);
				
				Intent i = new Intent(DashboardEditActivity.this, MainActivity.class);
				startActivity(i);
			}});
		
		canceldayButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Cancel closes the screen without writing anything.
				finish();
			}});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
		
	/**
	 * Builds the reminder chooser but does not show it; the touch listener shows it.
	 */
	public Dialog onCreateDialogSingleChoiceReminder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		List<String> reminders = new ArrayList<String>();
		reminders.add(this.getString(R.string.reminder_1min));
		reminders.add(this.getString(R.string.reminder_5min));
		reminders.add(this.getString(R.string.reminder_15min));
		reminders.add(this.getString(R.string.reminder_30min));
		reminders.add(this.getString(R.string.reminder_1hour));
		reminders.add(this.getString(R.string.reminder_2hours));
		reminders.add(this.getString(R.string.reminder_3hours));
		// The array keeps the list order above, so the dialog's checked index points straight into
		// it.
		CharSequence array[] = reminders.toArray(new CharSequence[reminders.size()]);
		
		// Item 1, the second label, is preselected. The item listener is empty because the choice
		// is only read when Ok is pressed.
		builder.setTitle("Reminder")
				.setSingleChoiceItems(array, 1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
					
				})
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The checked position picks the label, which goes into the field as text;
						// the save handler later converts it to minutes.
						int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
						EditText editReminderWhen = (EditText) findViewById(R.id.editReminderWhen);
						editReminderWhen.setText(array[selectedPosition]);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
		            public void onClick(DialogInterface dialog, int id) {}
		        });

		return builder.create();
	}
}
