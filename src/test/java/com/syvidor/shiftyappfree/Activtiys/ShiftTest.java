/*
 * Covers the shift list and the add/edit screen: adding a shift and how it is listed and stored,
 * and refusing incomplete or duplicate shifts. It also covers editing a shift by long press so its
 * dated entries follow a new short name, and deleting a shift together with its dates. Checks read
 * back through db(), which opens the current account's database, or through the restarted
 * ShiftActivity's table.
 */
package com.syvidor.shiftyappfree.Activtiys;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CShift;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShiftTest {

	static CDatabase db(android.content.Context c) {
		// Opens the database of whichever account is current at the time of the call.
		return new CDatabase(c, new Utilities(c).getCurrentUser());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addedShiftIsListedInTheThemeColour() {
		ShiftActivity list = createFirstAccount("Anna");
		// An empty list shows the create-shift prompt.
		assertEquals(View.VISIBLE, list.findViewById(R.id.linearCreateShift).getVisibility());

		// reminder position 2: "15 Minutes before"
		list = addShift(list, "Early", "E", "Ward 3", "06:00", "14:00", 2);
		TableLayout table = (TableLayout) list.findViewById(R.id.ShiftTable);
		assertEquals(1, table.getChildCount());
		View row = table.getChildAt(0);
		assertEquals("Early", text(row, R.id.shiftName));
		assertEquals("E", text(row, R.id.shiftShort));
		assertEquals("06:00 - 14:00", text(row, R.id.shiftBegin));
		assertEquals("Ward 3", text(row, R.id.shiftPlace));
		// the first shift takes the blue theme's first colour
		assertEquals(0xFFB9D3FF, ((ColorDrawable) row.findViewById(R.id.linearCreateShift).getBackground()).getColor());

		CShift saved = db(list).getShifts().get(0);
		// A chosen reminder stores flag 1 and the lead time in minutes as text: position 2 gives
		// "15".
		assertEquals(1, saved.getReminder());
		assertEquals("15", saved.getReminderWhen());
		// one shift and no dates yet: only the arrow on to the calendar shows
		assertEquals(View.VISIBLE, list.findViewById(R.id.arrowBot).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.linearCreateShift).getVisibility());
	}

	@Test
	public void addRefusesMissingFieldsAndTakenNames() {
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", -1);

		ShiftAddActivity add = openAdd(list);
		// The empty place makes the form incomplete, so saving shows the missinginfo dialog and
		// stores nothing.
		fill(add, "Late", "L", "", "14:00", "22:00", -1);
		add.findViewById(R.id.linearSaveEdit).performClick();
		assertEquals(add.getString(R.string.missinginfo), shadowOf(dialog()).getMessage().toString());

		// The taken short name "E" is refused even though the name "Late" is new.
		fill(add, "Late", "E", "Ward 3", "14:00", "22:00", -1);
		add.findViewById(R.id.linearSaveEdit).performClick();
		assertEquals(add.getString(R.string.shiftalreadyexists), ShadowToast.getTextOfLatestToast());
		// A taken name is refused too, even with a new short name, so the count stays at 1.
		fill(add, "Early", "X", "Ward 3", "14:00", "22:00", -1);
		add.findViewById(R.id.linearSaveEdit).performClick();
		assertEquals(1, db(add).getShifts().size());

		// the time picker writes two digits for hour and minute
		touch(add.findViewById(R.id.editShiftBegin), MotionEvent.ACTION_DOWN, 1, 1);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime(7, 5) stands for picking 7:05 in the dialog, and the field pads both parts to
		// two digits.
		picker.updateTime(7, 5);
		ok(picker);
		assertEquals("07:05", ((EditText) add.findViewById(R.id.editShiftBegin)).getText().toString());

		// an hour label is stored in minutes
		fill(add, "Late", "L", "Ward 1", "14:00", "22:00", 5);
		add.findViewById(R.id.linearSaveEdit).performClick();
		// Index 1 is Late, the second shift saved, and position 5 (two hours) becomes "120".
		assertEquals("120", db(add).getShifts().get(1).getReminderWhen());
	}

	@Test
	public void longPressEditsShiftAndItsDatesFollowTheNewShortName() {
		// reminder position 5: "2 Hours before"
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", 5);
		CDatabase db = db(list);
		// A date keyed by the short name E, so the rename can be traced through it.
		db.addDate(new CDate("05", "03", "2027", "E", 1, 1, 0, 1, 0, null));
		// a shift at the edited times and place stays as it is
		list = addShift(list, "Relief", "R", "Ward 4", "06:00", "14:00", -1);

		((TableLayout) list.findViewById(R.id.ShiftTable)).getChildAt(0).performLongClick();
		ShiftAddActivity edit = next(list, ShiftAddActivity.class);
		assertEquals("Early", ((EditText) edit.findViewById(R.id.editShiftName)).getText().toString());
		// The reminder field is enabled because Early was saved with a reminder.
		assertTrue(edit.findViewById(R.id.editReminderWhen).isEnabled());
		((EditText) edit.findViewById(R.id.editShiftShort)).setText("F");
		((EditText) edit.findViewById(R.id.editShiftPlace)).setText("Ward 4");
		edit.findViewById(R.id.linearSaveEdit).performClick();
		// Saving an existing shift reports an update instead of adding a new one.
		assertEquals(edit.getString(R.string.general_update), ShadowToast.getTextOfLatestToast());

		list = next(edit, ShiftActivity.class);
		View row = ((TableLayout) list.findViewById(R.id.ShiftTable)).getChildAt(0);
		assertEquals("F", text(row, R.id.shiftShort));
		assertEquals("Ward 4", text(row, R.id.shiftPlace));
		// The stored date now carries the short name F, following the renamed shift.
		assertEquals("F", db.getDates().get(0).getShiftShort());
		// The edit keeps the two-hour reminder stored as minutes.
		assertEquals("120", db.getShifts().get(0).getReminderWhen());
		// Relief, which matches the edited times and place, is still the second shift.
		assertEquals("Relief", db.getShifts().get(1).getShiftName());
	}

	@Test
	public void deleteButtonRemovesTheChosenShiftAndItsDates() {
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", -1);
		list = addShift(list, "Late", "L", "Ward 3", "14:00", "22:00", -1);
		CDatabase db = db(list);
		db.addDate(new CDate("05", "03", "2027", "E", 1, 1, 0, 1, 0, null));
		db.addDate(new CDate("06", "03", "2027", "L", 1, 1, 0, 1, 0, null));

		list.findViewById(R.id.btnDelete).performClick();
		// Confirming with nothing chosen shows the noshiftselected toast and deletes nothing.
		ok(dialog());
		assertEquals(list.getString(R.string.noshiftselected), ShadowToast.getTextOfLatestToast());
		assertEquals(2, db.getShifts().size());

		list.findViewById(R.id.btnDelete).performClick();
		// Position 0 picks Early. Its date goes with it, while Late and its date stay.
		choose(dialog(), 0);
		List<CShift> shifts = db.getShifts();
		assertEquals(1, shifts.size());
		assertEquals("Late", shifts.get(0).getShiftName());
		assertEquals(1, db.getDates().size());
		assertEquals("L", db.getDates().get(0).getShiftShort());
		list = next(list, ShiftActivity.class);
		// The reopened list shows the one remaining shift.
		assertEquals(1, ((TableLayout) list.findViewById(R.id.ShiftTable)).getChildCount());
	}
}
