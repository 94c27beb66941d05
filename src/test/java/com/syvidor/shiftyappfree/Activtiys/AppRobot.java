package com.syvidor.shiftyappfree.Activtiys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.syvidor.shiftyappfree.R;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app the way a user does: taps, dialogs and the screens each one opens. */
public class AppRobot {

	// the app leaves its databases open, as it always has; keep the test log readable
	static {
		CloseGuard.setEnabled(false);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void ok(AlertDialog d) {
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the list item at position, then Ok. */
	public static void choose(AlertDialog d, int position) {
		d.getListView().performItemClick(null, position, position);
		ok(d);
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	public static FirstActivity start() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	/** From a fresh install: the welcome screen's create-account dialog, then the shift list. */
	public static ShiftActivity createFirstAccount(String name) {
		FirstActivity first = start();
		enterName(first.findViewById(R.id.btnCreateAccount), name);
		return next(first, ShiftActivity.class);
	}

	/** Taps the button that opens a name dialog, types the name and presses Ok. */
	public static void enterName(View button, String name) {
		button.performClick();
		typeName(name);
	}

	/** Types the name into the open name dialog and presses Ok. */
	public static void typeName(String name) {
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText(name);
		ok(d);
	}

	public static ShiftAddActivity openAdd(ShiftActivity list) {
		list.findViewById(R.id.btnAdd).performClick();
		return next(list, ShiftAddActivity.class);
	}

	/** Fills the shift form; reminder is the position in the reminder list, or -1 for none. */
	public static void fill(Activity form, String name, String shortName, String place, String begin, String end,
			int reminder) {
		((EditText) form.findViewById(R.id.editShiftName)).setText(name);
		((EditText) form.findViewById(R.id.editShiftShort)).setText(shortName);
		((EditText) form.findViewById(R.id.editShiftPlace)).setText(place);
		((EditText) form.findViewById(R.id.editShiftBegin)).setText(begin);
		((EditText) form.findViewById(R.id.editShiftEnd)).setText(end);
		if (reminder >= 0) {
			form.findViewById(R.id.chkShiftAlert).performClick();
			touch(form.findViewById(R.id.editReminderWhen), MotionEvent.ACTION_DOWN, 1, 1);
			choose(dialog(), reminder);
		}
	}

	public static ShiftActivity addShift(ShiftActivity list, String name, String shortName, String place, String begin,
			String end, int reminder) {
		ShiftAddActivity add = openAdd(list);
		fill(add, name, shortName, place, begin, end, reminder);
		add.findViewById(R.id.linearSaveEdit).performClick();
		return next(add, ShiftActivity.class);
	}

	public static CalendarActivity calendar() {
		return Robolectric.buildActivity(CalendarActivity.class).setup().get();
	}

	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Position of the cell that shows the given day of the displayed month. */
	public static int cell(int day) {
		for (int i = 0; i < CalendarActivity.entries.size(); i++) {
			if (CalendarActivity.entries.get(i).isValid() == 1
					&& Integer.parseInt(CalendarActivity.entries.get(i).getDay()) == day) {
				return i;
			}
		}
		throw new AssertionError("no day " + day);
	}

	public static GridView grid(CalendarActivity c) {
		return (GridView) c.findViewById(R.id.gridView1);
	}

	public static void tapCell(CalendarActivity c, int position) {
		View cell = grid(c).getChildAt(position);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		touch(grid(c), MotionEvent.ACTION_DOWN, x, y);
		touch(grid(c), MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** Taps the days, then the add button, and puts the shift at shiftIndex on them. */
	public static void putShift(CalendarActivity c, int shiftIndex, int... days) {
		for (int day : days) {
			tapCell(c, cell(day));
		}
		c.findViewById(R.id.btnAddDate).performClick();
		choose(dialog(), shiftIndex);
	}
}
