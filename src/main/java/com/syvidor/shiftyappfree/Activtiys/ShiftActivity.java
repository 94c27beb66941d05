/*
 * Lists the current user's shifts as table rows and links to adding, editing and deleting shifts,
 * plus account, theme, import/export and help actions. onCreate opens the user database and the
 * current user's shift database and colours the footer and action bar from the stored theme.
 * onStart reloads shifts and dates every time the screen becomes visible, rebuilds the table and
 * sets the hint arrows. Most menu items hand off to a CDialogs built over the same db and udb, and
 * the add and delete buttons share this activity's onClick.
 */
package com.syvidor.shiftyappfree.Activtiys;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.theme;

import java.util.List;

public class ShiftActivity extends Activity implements View.OnClickListener {
	/**
	 * Bound to whichever user utils reports in onCreate; onStart and the dialogs all read through
	 * this one instance.
	 */
	CDatabase db;
	CUserDatabase udb;
	Utilities utils;

	@SuppressWarnings("unused")
	CFileManager fileManager = new CFileManager(this);

	/**
	 * Stays null until the first onStart and is replaced on each later onStart.
	 */
	List<CShift> shifts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categorie);
		utils = new Utilities(this);
		udb = new CUserDatabase(this);
		db = new CDatabase(this, utils.getCurrentUser());

		// Declared final so the main-menu click listener below can read it after onCreate returns.
		final int first = udb.getFirstStart();

		String selectedThemeString = udb.getTheme(utils.getCurrentUser());
		// When no theme is stored, "blue" is saved first and then read back, so the colour lookup
		// below always works from the stored value.
		if (selectedThemeString == null) {
			// no theme selected, using default
			udb.setTheme(utils.getCurrentUser(), "blue");
			selectedThemeString = udb.getTheme(utils.getCurrentUser());
		}

		CThemes themes = new CThemes();
		theme t = themes.getTheme(selectedThemeString);

		// The g3 colour is shared by the footer and the action bar; Color.parseColor throws
		// IllegalArgumentException if the string cannot be parsed.
		String g3 = themes.getColorByGroup(t, "g3");

		LinearLayout linearDashboardFooter = (LinearLayout) findViewById(R.id.linearDashFooter);
		linearDashboardFooter.setBackgroundColor(Color.parseColor(g3));
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(g3)));
		ImageView arrow = (ImageView) findViewById(R.id.arrowBot);
		// The bottom arrow starts visible only when getFirstStart returned 2; onStart may change
		// it later.
		if (first == 2) {
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.INVISIBLE);
		}

		final ImageButton mainMenu = (ImageButton) findViewById(R.id.btnMainMenu);
		mainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i;

				// The same value of first that set the arrow also picks where the main-menu button
				// leads.
				if (first == 2)
					i = new Intent(ShiftActivity.this, FirstActivity.class);
				else
					i = new Intent(ShiftActivity.this, MainActivity.class);
				startActivity(i);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Loading here rather than in onCreate means changes made in ShiftAddActivity show up when
		// the user comes back.
		shifts = db.getShifts();
		List<CDate> dates = db.getDates();

		LinearLayout linearHint = (LinearLayout) findViewById(R.id.linearCreateShift);
		ImageView arrowAdd = (ImageView) findViewById(R.id.arrowShowCal);
		ImageView arrow = (ImageView) findViewById(R.id.arrowBot);
		// set visible when no shifts are included
		if (shifts.size() < 1) {
			// With no shifts the add hint and its arrow appear, and the bottom arrow keeps
			// whatever visibility onCreate gave it.
			linearHint.setVisibility(View.VISIBLE);
			arrowAdd.setVisibility(View.VISIBLE);
		}

		else if (dates.size() < 1 && shifts.size() == 1) {
			// Only exactly one shift with no dates shows the bottom arrow; for example 1 shift and
			// 0 dates lands here.
			arrow.setVisibility(View.VISIBLE);
			linearHint.setVisibility(View.INVISIBLE);
			arrowAdd.setVisibility(View.INVISIBLE);
		} else {
			// Any other mix, such as 1 shift with 3 dates or 2 shifts, hides all three hints.
			arrow.setVisibility(View.INVISIBLE);
			linearHint.setVisibility(View.INVISIBLE);
			arrowAdd.setVisibility(View.INVISIBLE);
		}

		ImageButton addShift = (ImageButton) findViewById(R.id.btnAdd);
		// Both buttons register this activity, and onClick tells them apart by view id.
		addShift.setOnClickListener(this);

		ImageButton deleteShift = (ImageButton) findViewById(R.id.btnDelete);
		deleteShift.setOnClickListener(this);

		TableLayout TL = (TableLayout) findViewById(R.id.ShiftTable);

		// Clearing first is needed because onStart runs on every return to the screen, and without
		// it rows would pile up as duplicates.
		TL.removeAllViews();
		for (final CShift s : shifts) {

			// Each row is inflated with no parent and only joins the table through addView at the
			// end of the loop.
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.categorie_row, null);

			LinearLayout linear = (LinearLayout) v.findViewById(R.id.linearCreateShift);
			TextView shiftName = (TextView) v.findViewById(R.id.shiftName);
			shiftName.setText(s.getShiftName());
			TextView shiftShort = (TextView) v.findViewById(R.id.shiftShort);
			shiftShort.setText(s.getShiftShort());
			TextView shiftBegin = (TextView) v.findViewById(R.id.shiftBegin);
			shiftBegin.setText(s.getShiftBegin() + " - " + s.getShiftEnd());
			TextView shiftPlace = (TextView) v.findViewById(R.id.shiftPlace);
			shiftPlace.setText(s.getShiftPlace());
			// The stored colour gets a leading '#', so a value such as FF0000 becomes #FF0000
			// before parsing.
			String color = "#" + s.getColor();
			Log.d("lol", "shift color" + s.getColor());
			linear.setBackgroundColor(Color.parseColor(color));

			// A long press reopens ShiftAddActivity in edit mode, passing the name and reminder
			// fields of the shift captured by this iteration.
			v.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					Intent intent = new Intent(ShiftActivity.this, ShiftAddActivity.class);
					intent.putExtra("EDIT", "edit");
					intent.putExtra("SHIFTNAME", s.getShiftName());
					intent.putExtra("REMINDER", s.getReminder());
					intent.putExtra("REMINDERWHEN", s.getReminderWhen());
					startActivity(intent);

					return true;
				}
			});
			TL.addView(v);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for every item handled here, including an import that is unavailable; only
		// unknown ids take the superclass result.
		Boolean success = true;
		// A fresh CDialogs is built on each menu selection and wraps this activity's current db
		// and udb.
		CDialogs customDialogs = new CDialogs(this, db, udb, this);
		switch (item.getItemId()) {

		// reset database
		case R.id.action_reset:
			Dialog resetDBDialog = customDialogs.resetDatabase();
			resetDBDialog.show();

			break;
		case R.id.addShiftPlan:

			AlertDialog.Builder alert = new AlertDialog.Builder(ShiftActivity.this);
			alert.setTitle(getResources().getString(R.string.createuser));
			alert.setMessage(getResources().getString(R.string.createaccount));

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			alert.setView(input);

			// The name is checked first against existing users with a case-sensitive equals and
			// then rejected if it is empty or whitespace only; for example "Anna" when "Anna"
			// exists, or "   ", creates nothing.
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = input.getText().toString();
					List<CUser> users = udb.getUsers();
					for (CUser u : users) {
						if (value.equals(u.getName())) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.useralreadyexists), Toast.LENGTH_LONG).show();
							return;
						}
					}

					boolean isWhitespace = value.matches("^\\s*$");

					if (isWhitespace) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.userinvalid), Toast.LENGTH_LONG).show();
					} else {
						// A new user starts with a 0 flag and the blue theme, and the active user
						// does not change.
						udb.addUser(value, 0);
						udb.setTheme(value, "blue" );
						// The instance is dropped at once and is built only for what its
						// constructor does for the new user's name.
						new CDatabase(ShiftActivity.this, value);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.usercreated), Toast.LENGTH_LONG).show();
					}
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});
			alert.show();

			break;

		case R.id.themeSelector:
			// This activity's own launching intent is handed to the theme dialog.
			customDialogs.onCreateDialogSingleChoiceSelectTheme(getIntent()).show();
			break;

		case R.id.selectShiftPlan:
			customDialogs.onCreateDialogSingleChoiceUser().show();
			break;

		case R.id.deleteUser:
			customDialogs.onCreateDialogSingleChoiceDelete().show();
			break;

		case R.id.export:
			customDialogs.onCreateDialogSingleChoiceExport().show();
			break;

		case R.id.importUser:
			// import file only available, if it is available
			boolean exists = customDialogs.isImportAvailable();
			if (!exists) {
				break;
			}
			customDialogs.onCreateDialogSingleChoiceImport().show();
			break;

		case R.id.helpmenui_start:
			customDialogs.helpDialog(getResources().getString(R.string.help_starting)).show();
			break;

		case R.id.helpmenui_addcategory:
			customDialogs.helpDialog(getResources().getString(R.string.help_addingcategory)).show();
			break;

		case R.id.helpmenui_addshift:
			customDialogs.helpDialog(getResources().getString(R.string.help_addshift)).show();
			break;

		case R.id.helpmenui_insertShifts:
			customDialogs.helpDialog(getResources().getString(R.string.help_insertingshifts)).show();
			break;

		case R.id.helpmenui_caladdShifts:
			customDialogs.helpDialog(getResources().getString(R.string.help_caladdshifts)).show();
			break;

		case R.id.helpmenui_calremoveShifts:
			customDialogs.helpDialog(getResources().getString(R.string.help_calremoveshifts)).show();
			break;

		case R.id.helpmenui_createaccount:
			customDialogs.helpDialog(getResources().getString(R.string.help_createacc)).show();
			break;

		case R.id.helpmenui_selectaccount:
			customDialogs.helpDialog(getResources().getString(R.string.help_selectacc)).show();
			break;

		case R.id.helpmenui_deleteaccount:
			customDialogs.helpDialog(getResources().getString(R.string.help_deleteacc)).show();
			break;

		case R.id.helpmenui_exportaccount:
			customDialogs.helpDialog(getResources().getString(R.string.help_exportacc)).show();
			break;

		case R.id.helpmenui_importaccount:
			customDialogs.helpDialog(getResources().getString(R.string.help_importacc)).show();
			break;

		case R.id.helpmenui_reset:
			customDialogs.helpDialog(getResources().getString(R.string.help_resetshifty)).show();
			break;

		case R.id.onlineHelp:
			// The help address comes from a string resource and opens in whatever app handles
			// ACTION_VIEW.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.usermenu_helpurl)));
			startActivity(browserIntent);
			break;

		default:
			success = super.onOptionsItemSelected(item);
		}

		return success;
	}

	@Override
	public void onClick(View v) {
		// Only the add and delete buttons are handled, and clicks from any other view id are
		// ignored.
		switch (v.getId()) {
		case R.id.btnAdd:
			Intent i = new Intent(ShiftActivity.this, ShiftAddActivity.class);
			ShiftActivity.this.startActivity(i);
			break;

		case R.id.btnDelete:
			CDialogs customDialogs = new CDialogs(this, db, udb, this);
			// The delete dialog receives this activity's launching intent, as the theme dialog
			// does.
			Dialog deleteShift = customDialogs.deleteShiftDialog(getIntent());
			deleteShift.show();

			break;
		}
	}
}
