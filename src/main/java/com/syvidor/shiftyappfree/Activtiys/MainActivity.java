package com.syvidor.shiftyappfree.Activtiys;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syvidor.shiftyad.AlertService;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyad.dateSorter;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;
import com.syvidor.shiftyappfree.themes.CThemes;
import com.syvidor.shiftyappfree.themes.theme;

import java.util.Collections;
import java.util.List;

/**
 * Dashboard: the active user's dated shifts sorted by date, one row each. A tap on a row opens
 * DashboardEditActivity for that date. Starting it also starts the reminder service.
 */
public class MainActivity extends Activity {

	CDatabase db;
	CUserDatabase udb;
	Utilities utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		utils = new Utilities(this);
		udb = new CUserDatabase(this);
		// Read once: the account stays the same while the dashboard is built.
		String user = utils.getCurrentUser();
		db = new CDatabase(this, user);

		String selectedThemeString = udb.getTheme(user);
		// With no stored theme, "blue" is saved and then read back, as on the other screens.
		if (selectedThemeString == null) {
			udb.setTheme(user, "blue");
			selectedThemeString = udb.getTheme(user);
		}
		CThemes themes = new CThemes();
		theme t = themes.getTheme(selectedThemeString);
		String g3 = themes.getColorByGroup(t, "g3");

		LinearLayout linearDashboardFooter = (LinearLayout) findViewById(R.id.linearDashFooter);
		linearDashboardFooter.setBackgroundColor(Color.parseColor(g3));
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(g3)));

		ImageButton calendar = (ImageButton) findViewById(R.id.btnCalendar);
		calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, CalendarActivity.class));
			}
		});

		ImageButton shift = (ImageButton) findViewById(R.id.btnShift);
		shift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ShiftActivity.class));
			}
		});

		// The service opens the database of the user named in "ActiveUser".
		Intent alertIntent = new Intent(this, AlertService.class);
		alertIntent.putExtra("ActiveUser", user);
		startService(alertIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Rebuilt on every start, so returning from the edit screen shows the saved entry.
		List<CDate> dates = db.getDates();
		Collections.sort(dates, new dateSorter());
		List<CShift> shifts = db.getShifts();

		TableLayout TL = (TableLayout) findViewById(R.id.dashTable);
		TL.removeAllViews();
		for (final CDate d : dates) {
			CShift shift = null;
			for (CShift s : shifts) {
				if (s.getShiftShort().equals(d.getShiftShort())) {
					shift = s;
				}
			}
			if (shift == null) {
				continue;
			}
			// A date's own place and times, set on the edit screen, win over the shift's.
			final String name = shift.getShiftName();
			final String place = d.getPlace() != null ? d.getPlace() : shift.getShiftPlace();
			String begin = d.getBegin() != null ? d.getBegin() : shift.getShiftBegin();
			String end = d.getEnd() != null ? d.getEnd() : shift.getShiftEnd();
			final String beginEnd = begin + " - " + end;

			View v = getLayoutInflater().inflate(R.layout.dashboard_row, null);
			((TextView) v.findViewById(R.id.date)).setText(d.getDay() + "." + d.getMonth() + "." + d.getYear());
			((TextView) v.findViewById(R.id.shiftName)).setText(name);
			((TextView) v.findViewById(R.id.shiftBegin)).setText(beginEnd);
			((TextView) v.findViewById(R.id.shiftPlace)).setText(place);
			v.findViewById(R.id.imgAlarmClock).setVisibility(d.getReminder() == 1 ? View.VISIBLE : View.INVISIBLE);

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, DashboardEditActivity.class);
					intent.putExtra("SHIFTNAME", name);
					intent.putExtra("DAY", d.getDay());
					intent.putExtra("MONTH", d.getMonth());
					intent.putExtra("YEAR", d.getYear());
					intent.putExtra("PLACE", place);
					intent.putExtra("BEGINEND", beginEnd);
					intent.putExtra("REMINDER", d.getReminder());
					intent.putExtra("REMINDERWHEN", d.getReminderWhen());
					startActivity(intent);
				}
			});
			TL.addView(v);
		}
	}
}
