/*
 * Drives the dashboard screen through Robolectric. dashboard() builds one account with two shifts
 * and three dated entries, then relaunches the app so it lands on MainActivity. The first test
 * reads the table back with row() and checks the reminder service start and the footer buttons.
 * The second opens an entry's edit screen, changes it, goes through a lifecycle round trip and
 * saves. Expected dates are built with monthYear(), so both tests rely on the entries landing in
 * the current month.
 */
package com.syvidor.shiftyappfree.Activtiys;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syvidor.shiftyad.AlertService;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** Anna with Early (reminder 15 minutes) and Late, on days 20 (Late), 3 (Early) and 10 (Late). */
	static MainActivity dashboard() {
		// Early gets reminder position 2, so its dashboard row shows the alarm icon; Late passes
		// -1 and gets none.
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", 2);
		addShift(list, "Late", "L", "Ward 1", "14:00", "22:00", -1);
		CalendarActivity c = calendar();
		// Days go in out of order (20, 3, 10), so the ascending table order must come from the
		// dashboard itself; the first argument picks Early at 0 or Late at 1.
		putShift(c, 1, 20);
		putShift(c, 0, 3);
		putShift(c, 1, 10);
		// With an account and dates present, relaunching from the start screen opens the
		// dashboard.
		return next(start(), MainActivity.class);
	}

	static String[] row(MainActivity main, int index) {
		View row = ((TableLayout) main.findViewById(R.id.dashTable)).getChildAt(index);
		// The fifth entry is "alarm" when the icon is visible and "" otherwise, so a whole row
		// compares with one assertArrayEquals.
		return new String[] { text(row, R.id.date), text(row, R.id.shiftName), text(row, R.id.shiftBegin),
				text(row, R.id.shiftPlace), row.findViewById(R.id.imgAlarmClock).getVisibility() == View.VISIBLE ? "alarm" : "" };
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String monthYear() {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Month 3 gets a leading zero and yields
		// ".03." followed by the year.
		int month = now.get(Calendar.MONTH) + 1;
		return "." + (month < 10 ? "0" : "") + month + "." + now.get(Calendar.YEAR);
	}

	@Test
	public void listsDatedShiftsSortedAndStartsTheReminderService() {
		MainActivity main = dashboard();
		assertEquals(3, ((TableLayout) main.findViewById(R.id.dashTable)).getChildCount());
		assertArrayEquals(new String[] { "03" + monthYear(), "Early", "06:00 - 14:00", "Ward 3", "alarm" }, row(main, 0));
		assertArrayEquals(new String[] { "10" + monthYear(), "Late", "14:00 - 22:00", "Ward 1", "" }, row(main, 1));
		assertArrayEquals(new String[] { "20" + monthYear(), "Late", "14:00 - 22:00", "Ward 1", "" }, row(main, 2));

		Intent service = shadowOf(main).getNextStartedService();
		// The dashboard passes the active user's name to the reminder service as the "ActiveUser"
		// extra.
		assertEquals(AlertService.class.getName(), service.getComponent().getClassName());
		assertEquals("Anna", service.getStringExtra("ActiveUser"));

		main.findViewById(R.id.btnCalendar).performClick();
		next(main, CalendarActivity.class);
		main.findViewById(R.id.btnShift).performClick();
		next(main, ShiftActivity.class);
	}

	@Test
	public void editingARowChangesThatDatedShift() {
		MainActivity main = dashboard();
		((TableLayout) main.findViewById(R.id.dashTable)).getChildAt(1).performClick();
		// The controller is kept so the lifecycle can be driven later, and the screen is built
		// from the intent that the row click started.
		ActivityController<DashboardEditActivity> screen = Robolectric
				.buildActivity(DashboardEditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		DashboardEditActivity edit = screen.get();
		assertEquals("10" + monthYear(), ((TextView) edit.findViewById(R.id.titleHeaderGeneral)).getText().toString());
		EditText name = (EditText) edit.findViewById(R.id.editShiftName);
		assertEquals("Late", name.getText().toString());
		assertEquals("22:00", ((EditText) edit.findViewById(R.id.editShiftEnd)).getText().toString());

		// Touching the name field opens a chooser of the account's shifts, where position 0 is
		// Early.
		touch(name, MotionEvent.ACTION_DOWN, 1, 1);
		choose(dialog(), 0);
		assertEquals("Early", name.getText().toString());
		((EditText) edit.findViewById(R.id.editShiftPlace)).setText("Ward 9");
		((EditText) edit.findViewById(R.id.editShiftBegin)).setText("08:00");
		((EditText) edit.findViewById(R.id.editShiftEnd)).setText("16:30");
		((EditText) edit.findViewById(R.id.editInfo)).setText("Bring keys");
		edit.findViewById(R.id.chkShiftAlert).performClick();
		touch(edit.findViewById(R.id.editReminderWhen), MotionEvent.ACTION_DOWN, 1, 1);
		// Position 5 is the two-hour reminder, shown later as "120 Minutes".
		choose(dialog(), 5);
		// leaving the screen and coming back keeps the edits
		screen.pause().stop().restart().start().resume();
		edit.findViewById(R.id.linearSaveEdit).performClick();

		main = next(edit, MainActivity.class);
		assertArrayEquals(new String[] { "10" + monthYear(), "Early", "08:00 - 16:30", "Ward 9", "alarm" }, row(main, 1));
		((TableLayout) main.findViewById(R.id.dashTable)).getChildAt(1).performClick();
		edit = next(main, DashboardEditActivity.class);
		assertEquals("Bring keys", ((EditText) edit.findViewById(R.id.editInfo)).getText().toString());
		assertTrue(((CheckBox) edit.findViewById(R.id.chkShiftAlert)).isChecked());
		assertEquals("120 Minutes", ((EditText) edit.findViewById(R.id.editReminderWhen)).getText().toString());
		edit.findViewById(R.id.linearSaveEdit).performClick();
		// Index 2 matches the day-10 entry, which dashboard() put third, and its reminder is kept
		// in minutes.
		assertEquals("120", new CDatabase(edit, "Anna").getDates().get(2).getReminderWhen());
	}
}
