/*
 * Adds a new shift type or edits an existing one for the current user, and also serves the app's
 * shared options menu. The onCreate method themes the action bar and buttons, then fills the form
 * from the stored shift when the launching intent asks for edit mode. It also wires touch-driven
 * time pickers and the reminder chooser. The save handler validates the fields and converts the
 * reminder label to minutes. It picks a color from the theme, then either adds the shift after a
 * duplicate check or updates it by its old short name, and opens ShiftActivity. Menu items hand
 * most work to CDialogs, built from the same db and udb that onCreate creates, so menu actions
 * need onCreate to have run.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.color;
import com.syvidor.shiftyappfree.themes.theme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShiftAddActivity extends Activity implements OnClickListener,
		DatePickerDialog.OnDateSetListener {
	/**
	 * Not read anywhere below: onCreate and the save handler each build their own local CThemes.
	 */
	CThemes themes = new CThemes();
	CDatabase db;
	/**
	 * Reminder flag from the launching intent; 1 means a reminder is on, and any other value
	 * leaves the checkbox cleared in edit mode.
	 */
	int reminder;
	/**
	 * Stored reminder lead time from the intent, shown in the field with the minutes label
	 * appended.
	 */
	String reminderWhen;
	/**
	 * True only when the intent's "EDIT" extra equals "edit"; it selects update instead of insert
	 * on save.
	 */
	boolean bEdit = false;
	CFileManager fileManager;
	Utilities utils;
	CUserDatabase udb;
	CheckBox alert;
	/**
	 * Hour last chosen in the begin picker; it stays 0 until a begin time is picked, even in edit
	 * mode.
	 */
	int beginHour = 0;
	String selectedThemeString;
	/**
	 * Short name the shift had before editing; the update calls use it as the key, since the user
	 * may change the short name itself.
	 */
	String shiftShortOld;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shift_add);
		utils = new Utilities(this);
		udb = new CUserDatabase(this);
		// Opens the shift store of whichever user Utilities reports as current, so every read and
		// write here belongs to that user.
		db = new CDatabase(this, utils.getCurrentUser());

		// Action Bar
		LayoutInflater inflater = (LayoutInflater) getActionBar()
				.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);

		View customActionBarView = inflater.inflate(R.layout.customactionbar,
				null);
		// Show the custom action bar but hide the home icon and title
		ActionBar actionBar = getActionBar();
		// The mask lists all three flags but only DISPLAY_SHOW_CUSTOM is set, which turns home and
		// title off and the custom view on.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		Intent intent = getIntent();
		String shiftName = null;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Edit mode is recognised only by this exact string; any other non-null value leaves
			// bEdit false.
			String edit = (String) bundle.get("EDIT");
			shiftName = (String) bundle.get("SHIFTNAME");
			reminder = bundle.getInt("REMINDER");
			reminderWhen = (String) bundle.get("REMINDERWHEN");
			if (edit.equals("edit")) {
				bEdit = true;
			}
		}
		final LinearLayout addShift = (LinearLayout) findViewById(R.id.linearSaveEdit);
		final LinearLayout cancel = (LinearLayout) findViewById(R.id.linearCancel);

		// Set Theme
		// Read out users current theme
		selectedThemeString = udb.getTheme(utils.getCurrentUser());
		// A user with no theme gets "blue" written and then read back, so selectedThemeString is
		// what the store holds from here on.
		if (selectedThemeString == null) {
			udb.setTheme(utils.getCurrentUser(), "blue");
			selectedThemeString = udb.getTheme(utils.getCurrentUser());
		}
		// Read out theme color
		CThemes themes = new CThemes();
		theme t = themes.getTheme(selectedThemeString);
		// Group g3 colors the action bar and the buttons' default state, and g4 their pressed and
		// selected states.
		String colorValueGroup3 = themes.getColorByGroup(t, "g3");
		String colorValueGroup4 = themes.getColorByGroup(t, "g4");

		// Apply color to actionbar
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(colorValueGroup3)));

		// Each button needs its own StateListDrawable, because one drawable tracks the state of a
		// single view.
		StateListDrawable slDrawableOne = new StateListDrawable();
		slDrawableOne.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(Color.parseColor(colorValueGroup4))); // Which
																		// color
																		// when
																		// selected
		slDrawableOne.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.parseColor(colorValueGroup4))); // Which
																		// color
																		// when
																		// pressed
		slDrawableOne.addState(new int[] { }, // Default state
				new ColorDrawable(Color.parseColor(colorValueGroup3))); // Which
																		// color
																		// by
																		// default
		cancel.setBackground(slDrawableOne);

		StateListDrawable slDrawableTwo = new StateListDrawable();
		slDrawableTwo.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(Color.parseColor(colorValueGroup4))); // Which
																		// color
																		// when
																		// selected
		slDrawableTwo.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.parseColor(colorValueGroup4))); // Which
																		// color
																		// when
																		// pressed
		slDrawableTwo.addState(new int[] {}, // Default state
				new ColorDrawable(Color.parseColor(colorValueGroup3))); // Which
																		// color
																		// by
																		// default
		addShift.setBackground(slDrawableTwo);

		// Hide softkeyboard on startup
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Get View Instances for Shiftinput
		final EditText editShiftName = (EditText) findViewById(R.id.editShiftName);
		final EditText editShiftShort = (EditText) findViewById(R.id.editShiftShort);
		final EditText editShiftPlace = (EditText) findViewById(R.id.editShiftPlace);
		final EditText editShiftBegin = (EditText) findViewById(R.id.editShiftBegin);
		final EditText editShiftEnd = (EditText) findViewById(R.id.editShiftEnd);
		final EditText editReminderWhen = (EditText) findViewById(R.id.editReminderWhen);
		alert = (CheckBox) findViewById(R.id.chkShiftAlert);
		// The reminder field starts disabled and is only enabled by a checked alert box, either
		// from the stored flag or the checkbox listener.
		editReminderWhen.setEnabled(false);

		CShift editShift = null;

		// Get shift for editing
		if (bEdit == true) {
			// Finds the shift by its full name; if several share that name the last one in the
			// list wins.
			List<CShift> shifts = db.getShifts();
			for (CShift s : shifts) {
				if (s.getShiftName().equals(shiftName)) {
					editShift = s;
				}
			}

			// Fill editfields
			if (editShift != null) {
				editShiftName.setText(editShift.getShiftName());
				editShiftShort.setText(editShift.getShiftShort());
				editShiftPlace.setText(editShift.getShiftPlace());
				editShiftBegin.setText(editShift.getShiftBegin());
				editShiftEnd.setText(editShift.getShiftEnd());
				// Kept before the user can edit the short field, so the save path can still find
				// the stored row.
				shiftShortOld = editShift.getShiftShort();

				// Fill Reminder values
				editReminderWhen.setText(reminderWhen + " "
						+ getResources().getString(R.string.reminder_minutes));
				if (reminder == 1) {
					alert.setChecked(true);
					editReminderWhen.setEnabled(true);
				} else {
					alert.setChecked(false);
					editReminderWhen.setActivated(false);
				}
			}
		}

		// Set onTouchlistener for reminder time selection
		editReminderWhen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Create and show dialog
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Dialog reminderDialog = onCreateDialogSingleChoiceReminder();
					reminderDialog.show();
				}
				// Returning true consumes every touch, so the EditText's own touch handling does
				// not run and the field acts as a dialog trigger.
				return true;
			}
		});

		// Set onTouchlistener for begin time selection
		editShiftBegin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Get time
				Calendar curTime = Calendar.getInstance();
				// The picker opens on the current hour with minutes preset to 0.
				int hour = curTime.get(Calendar.HOUR_OF_DAY);

				// Create and show dialog
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(ShiftAddActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {
								String bufMin = "";
								String bufHour = "";

								// Remembered so the end picker can propose a time nine hours
								// later.
								beginHour = selectedHour;

								// Check for times under 10 and create a string
								// with 2 token
								if (selectedMinute < 10) {
									// Pads to two digits on both parts, so hour 7 and minute 5
									// become "07:05".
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
						}, hour, 0, true);
				mTimePicker.setTitle(getResources().getString(
						R.string.select_time));

				// A new picker is built for every touch event, but only ACTION_DOWN shows it, so
				// one tap opens a single dialog.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTimePicker.show();
				}
				return true;
			}
		});

		// Set onTouchlistener for end time selection
		editShiftEnd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Create and show dialog, preset to nine hours after begin
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(ShiftAddActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {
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
						}, (beginHour + 9) % 24, 0, true);
				mTimePicker.setTitle(getResources().getString(
						R.string.select_time));

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTimePicker.show();
				}
				return true;
			}
		});

		/* Alert checkbox */
		alert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The reminder field follows the checkbox in both directions; unchecking does not
				// clear its text.
				if (alert.isChecked()) {
					editReminderWhen.setEnabled(true);
				} else {
					editReminderWhen.setEnabled(false);
				}
			}
		});

		// Onclicklistener for Add or Edit Shift
		addShift.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Read out input
				String shiftName = editShiftName.getText().toString();
				String shiftShort = editShiftShort.getText().toString();
				String shiftPlace = editShiftPlace.getText().toString();
				String shiftBegin = editShiftBegin.getText().toString();
				String shiftEnd = editShiftEnd.getText().toString();
				// When the alert box is unchecked this text is stored as it stands and reminder
				// stays 0.
				String reminderWhen = editReminderWhen.getText().toString();
				int reminder = 0;
				// get value for db
				if (alert.isChecked()) {
					reminder = 1;
					// The reminder text keeps the number before its first space, so "15 Minuten"
					// is stored as "15" and "120 Minutes" as "120".
					if (reminderWhen.contains("Minut")) {
						reminderWhen = reminderWhen.substring(0, reminderWhen.indexOf(' '));
					} else if (reminderWhen.contains("Hour")
							|| reminderWhen.contains("Stunde")) {
						// Only the first character is read as the hour count, so "2 Hours" becomes
						// 2 * 60 = "120"; this relies on the hour labels starting with a single
						// digit.
						int hours = Integer.valueOf(reminderWhen.substring(0, 1));
						reminderWhen = "" + (hours * 60);
					}
				}

				// Check if all infos are filled
				if (!shiftName.isEmpty() && !shiftShort.isEmpty()
						&& !shiftPlace.isEmpty() && !shiftBegin.isEmpty()
						&& !shiftEnd.isEmpty()) {

					// Read out previous shifts
					List<CShift> shifts = db.getShifts();

					// The new shift's color index is the count of shifts already stored, so with 3
					// shifts it takes the fourth theme color.
					int iIndex = shifts.size();

					// Get set color names
					List<String> colorValue = new ArrayList<String>();
					CThemes themes = new CThemes();
					theme t = themes.getTheme(selectedThemeString);
					List<color> c = t.getColor();
					for (color each : c) {
						colorValue.add(each.getColorValue());
					}

					// Set color index
					if (shifts.size() >= colorValue.size()) {
						iIndex = colorValue.size() - 1;
					}

					// The shift is built before the mode check because both the add and the update
					// paths use it.
					CShift shift = new CShift(shiftName, shiftShort, shiftBegin,
							shiftEnd, shiftPlace, colorValue.get(iIndex),
							reminder, reminderWhen);

					// Check if have been edited
					if (bEdit == false) {
						// Check for existing shift name

						for (CShift s : shifts) {
							// A new shift is rejected if either its name or its short name matches
							// any stored shift; the toast is shown and nothing is written.
							if (shiftName.equals(s.getShiftName())
									|| shiftShort.equals(s.getShiftShort())) {
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.shiftalreadyexists),
												Toast.LENGTH_LONG);
								toast.show();
								return;
							}
						}
						db.addShift(shift);
					} else {
						// The row is found by the old short name and then overwritten with every
						// new value, including a possibly changed short name.
						int update = db.updateShift(shift, shiftShortOld);
						// Entries that point at the old short name are moved to the new one, so a
						// rename keeps the days already assigned.
						db.updateDateShortShift(shift.getShiftShort(),
								shiftShortOld);
						// The success toast appears only when the update reports exactly 1; on any
						// other count the code still goes on to ShiftActivity.
						if (update == 1) {
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.general_update),
											Toast.LENGTH_LONG);
							toast.show();
						}
					}
					CUserDatabase udb = new CUserDatabase(ShiftAddActivity.this);
					// First-start state 1 moves to 2 after the first successful save; other values
					// are left alone.
					if (udb.getFirstStart() == 1) {
						udb.setFirstStart(2);
					}

					// ShiftActivity is started without finishing this activity, so this screen
					// stays on the back stack.
					final Intent i = new Intent(ShiftAddActivity.this,
							ShiftActivity.class);
					startActivity(i);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							ShiftAddActivity.this);
					dialog.setMessage(getResources().getString(
							R.string.missinginfo));
					dialog.setTitle("Shifty");
					dialog.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					// Not cancelable, so the missing-info message can only be closed with Ok.
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the same main menu that onOptionsItemSelected handles below.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker;
		// The picker opens on the current hour and minute in 24-hour mode, but the listener does
		// nothing with the chosen time.
		mTimePicker = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {

					}
				}, hour, minute, true);// Yes 24 hour
										// time
		mTimePicker.setTitle(getResources().getString(R.string.select_time));
		mTimePicker.show();
	}

	public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The dialog helper gets this activity, the shift db and the user db; the cases below
		// depend on it.
		final CDialogs d = new CDialogs(this, db, udb, this);

		switch (id) {
		case R.id.addShiftPlan:
			// Builds a user-creation prompt with a free-text field; the new name is only acted on
			// when Ok is pressed.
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
					for (CUser u : users) {
						// Names are compared exactly, so a name differing only in case or spacing
						// counts as new.
						if (value.equals(u.getName())) {
							Toast toast = Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.useralreadyexists),
									Toast.LENGTH_LONG);
							toast.show();
							return;
						}
					}
					// The pattern matches the empty string and strings of only whitespace, and
					// both are rejected.
					boolean isWhitespace = value.matches("^\\s*$");
					if (isWhitespace) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.userinvalid),
								Toast.LENGTH_LONG);
						toast.show();
					} else {
						// A new user starts with 0 and the "blue" theme, the same default onCreate
						// writes for a user with no theme.
						udb.addUser(value, 0);
						udb.setTheme(value, "blue");
						// The object is discarded, so this line is run for its constructor's
						// effect on the new user's store.
						new CDatabase(ShiftAddActivity.this, value);
						Toast toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.usercreated),
								Toast.LENGTH_LONG);
						toast.show();
						
					}
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			alert.show();
			return true;
		case R.id.selectShiftPlan:
			Dialog userDialog = d.onCreateDialogSingleChoiceUser();
			userDialog.show();
			return true;
		case R.id.deleteUser:
			Dialog deleteDialog = d.onCreateDialogSingleChoiceDelete();
			deleteDialog.show();
			return true;
		case R.id.export:
			Dialog exportDialog = d.onCreateDialogSingleChoiceExport();
			exportDialog.show();
			return true;
		case R.id.importUser:
			// The import dialog opens only when CDialogs reports an import is available; otherwise
			// the item does nothing but is still handled.
			if (d.isImportAvailable()) {
				Dialog importDialog = d.onCreateDialogSingleChoiceImport();
				importDialog.show();
			}
			return true;
		case R.id.helpmenui_start:
			d.helpDialog(getResources().getString(R.string.help_starting)).show();
			return true;
		case R.id.helpmenui_addcategory:
			d.helpDialog(getResources().getString(R.string.help_addingcategory))
					.show();
			return true;
		case R.id.helpmenui_addshift:
			d.helpDialog(getResources().getString(R.string.help_addshift)).show();
			return true;
		case R.id.helpmenui_insertShifts:
			d.helpDialog(getResources().getString(R.string.help_insertingshifts))
					.show();
			return true;
		case R.id.helpmenui_caladdShifts:
			d.helpDialog(getResources().getString(R.string.help_caladdshifts))
					.show();
			return true;
		case R.id.helpmenui_calremoveShifts:
			d.helpDialog(getResources().getString(R.string.help_calremoveshifts))
					.show();
			return true;
		case R.id.helpmenui_createaccount:
			d.helpDialog(getResources().getString(R.string.help_createacc)).show();
			return true;
		case R.id.helpmenui_selectaccount:
			d.helpDialog(getResources().getString(R.string.help_selectacc)).show();
			return true;
		case R.id.helpmenui_deleteaccount:
			d.helpDialog(getResources().getString(R.string.help_deleteacc)).show();
			return true;
		case R.id.helpmenui_exportaccount:
			d.helpDialog(getResources().getString(R.string.help_exportacc)).show();
			return true;
		case R.id.helpmenui_importaccount:
			d.helpDialog(getResources().getString(R.string.help_importacc)).show();
			return true;
		case R.id.helpmenui_reset:
			d.helpDialog(getResources().getString(R.string.help_resetshifty)).show();
			return true;
		case R.id.onlineHelp:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getResources().getString(R.string.usermenu_helpurl)));
			startActivity(browserIntent);
			return true;
		case R.id.themeSelector:
			Dialog themeDialog = d
					.onCreateDialogSingleChoiceSelectTheme(getIntent());
			themeDialog.show();
			return true;
		case R.id.action_reset:
			Dialog resetDBDialog = d.resetDatabase();
			resetDBDialog.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the reminder chooser with seven labels taken from string resources; Ok writes the
	 * chosen label into the reminder field and Cancel leaves it unchanged.
	 */
	public Dialog onCreateDialogSingleChoiceReminder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		List<String> reminders = new ArrayList<String>();
		reminders.add(getString(R.string.reminder_1min));
		reminders.add(getString(R.string.reminder_5min));
		reminders.add(getString(R.string.reminder_15min));
		reminders.add(getString(R.string.reminder_30min));
		reminders.add(getString(R.string.reminder_1hour));
		reminders.add(getString(R.string.reminder_2hours));
		reminders.add(getString(R.string.reminder_3hours));

		final CharSequence[] array = reminders.toArray(new CharSequence[reminders.size()]);
		builder.setTitle("Reminder")
				.setSingleChoiceItems(array, 1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})

				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Reads the checked row from the dialog's list view when Ok is pressed,
						// not from the item click listener.
						int selectedPosition = ((AlertDialog) dialog).getListView()
								.getCheckedItemPosition();
						EditText editReminderWhen = (EditText) findViewById(R.id.editReminderWhen);
						// The label, not a number, goes into the field; the save handler later
						// turns it into minutes.
						editReminderWhen.setText(array[selectedPosition]);

					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		return builder.create();
	}

}
