/*
 * UI tests of CalendarActivity driven through AppRobot: the Monday-first month grid, adding and
 * removing dated shifts on tapped or long-pressed days, and moving the month by swipe, date picker
 * and greyed-day taps. Each test builds a fresh account, adds shifts, then opens the calendar
 * screen and reads both its views and the static CalendarActivity.entries, the 42 cells of the
 * displayed month. Stored dates are checked through CDatabase.
 */
package com.syvidor.shiftyappfree.Activtiys;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Indexed by Calendar.MONTH, which counts from 0.
	 */
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December" };

	/** An account with the shifts Early (E) and Late (L). */
	static CDatabase twoShifts(ShiftActivity list) {
		// addShift returns the new list screen, so the second shift is added from it.
		list = addShift(list, "Early", "E", "Ward 3", "06:00", "14:00", -1);
		list = addShift(list, "Late", "L", "Ward 1", "14:00", "22:00", -1);
		return new CDatabase(list, new Utilities(list).getCurrentUser());
	}

	static String label(CalendarActivity c, int position) {
		return ((TextView) grid(c).getChildAt(position)).getText().toString();
	}

	static String title(CalendarActivity c) {
		return c.getActionBar().getTitle().toString();
	}

	static String pad(int n) {
		// Zero-pads to two digits as stored dates are, e.g. 5 gives "05".
		return n < 10 ? "0" + n : "" + n;
	}

	/**
	 * Sends DOWN, three MOVEs and UP from the centre of cell 17, 10 ms apart, moving dx and dy in
	 * all. Example: dy -300 is 300 px upward in 40 ms, far past the 100 px and 100 px/s
	 * thresholds; -40 px is under the distance threshold.
	 */
	static void fling(CalendarActivity c, float dx, float dy) {
		GridView g = grid(c);
		View middle = g.getChildAt(17);
		float x = middle.getLeft() + middle.getWidth() / 2f, y = middle.getTop() + middle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, x + dx * i / 4, y + dy * i / 4, 0);
			g.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	@Test
	public void showsCurrentMonthWithItsDatedShifts() {
		CDatabase db = twoShifts(createFirstAccount("Anna"));
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
		db.addDate(new CDate("05", pad(month + 1), "" + year, "L", 1, 1, 0, 1, 0, null));

		CalendarActivity c = calendar();
		assertEquals(MONTHS[month] + " " + year, title(c));
		GridView header = (GridView) c.findViewById(R.id.gridView2);
		assertEquals(7, grid(c).getNumColumns());
		assertEquals("Mon", header.getAdapter().getItem(0));
		assertEquals("Sun", header.getAdapter().getItem(6));

		Calendar first = Calendar.getInstance();
		first.set(year, month, 1);
		// Empty leading cells in a Monday-first grid: Sunday (1) gives (1 + 5) % 7 = 6, Monday (2)
		// gives 0.
		int lead = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals(42, CalendarActivity.entries.size());
		assertEquals(lead, cell(1));
		for (int i = 0; i < 42; i++) {
			// Only cells holding a day of the displayed month are valid.
			boolean inMonth = i >= lead && i < lead + first.getActualMaximum(Calendar.DAY_OF_MONTH);
			assertEquals(inMonth ? 1 : 0, CalendarActivity.entries.get(i).isValid());
		}
		assertEquals("5\nL", label(c, cell(5)));
		// A day with a shift gets its own background colour.
		assertEquals(0xFFA1C1F3, ((ColorDrawable) grid(c).getChildAt(cell(5)).getBackground()).getColor());
		assertEquals("6", label(c, cell(6)));

		// a recycled greyed cell shows the day of its new position
		View greyed = grid(c).getAdapter().getView(41, null, grid(c));
		// Cell 41 is always greyed; passing its view back as convertView for day 5 checks that the
		// adapter restores both the text and the dark text colour.
		TextView reused = (TextView) grid(c).getAdapter().getView(cell(5), greyed, grid(c));
		assertEquals("5\nL", reused.getText().toString());
		assertEquals(0xFF212121, reused.getCurrentTextColor());

		// a touch between two rows touches no day
		int between = grid(c).getChildAt(0).getBottom();
		// The bottom edge of the first row lies between two rows, so no position is hit and cell 0
		// must stay unmarked.
		assertEquals(AdapterView.INVALID_POSITION, grid(c).pointToPosition(1, between));
		touch(grid(c), MotionEvent.ACTION_DOWN, 1, between);
		assertEquals(0, CalendarActivity.entries.get(0).isMarked());
	}

	@Test
	public void addPutsTheChosenShiftOnMarkedDays() {
		ShiftActivity list = createFirstAccount("Anna");
		CalendarActivity c = calendar();
		c.findViewById(R.id.btnAddDate).performClick();
		// With no shifts at all, Add shows the noshifts toast.
		assertEquals(c.getString(R.string.noshifts), ShadowToast.getTextOfLatestToast());

		CDatabase db = twoShifts(list);
		c = calendar();
		c.findViewById(R.id.btnAddDate).performClick();
		// With shifts but no marked day, Add shows "Select date".
		assertEquals("Select date", ShadowToast.getTextOfLatestToast());

		// Puts the shift at dialog position 1, Late, on days 3 and 10.
		putShift(c, 1, 3, 10);
		Calendar now = Calendar.getInstance();
		List<String> stored = new ArrayList<String>();
		for (CDate d : db.getDates()) {
			stored.add(d.getDay() + "." + d.getMonth() + "." + d.getYear() + " " + d.getShiftShort());
		}
		String monthYear = "." + pad(now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR);
		// Dates are stored zero-padded, in the order the days were marked.
		assertEquals(List.of("03" + monthYear + " L", "10" + monthYear + " L"), stored);
		assertEquals("3\nL", label(c, cell(3)));
		// the first dated shift ends the first start: the next start opens the dashboard
		assertEquals(0, new CUserDatabase(c).getFirstStart());

		// a long press on a free day asks for the shift of that day alone
		grid(c).getOnItemLongClickListener().onItemLongClick(grid(c), grid(c).getChildAt(cell(12)), cell(12), cell(12));
		// The long-press listener is called directly on day 12; position 0 in its dialog is Early.
		choose(dialog(), 0);
		// Two from putShift plus the long-pressed day.
		assertEquals(3, db.getDates().size());
		assertEquals("12\nE", label(c, cell(12)));
	}

	@Test
	public void removeDeletesTheTappedDatedShifts() {
		CDatabase db = twoShifts(createFirstAccount("Anna"));
		CalendarActivity c = calendar();
		c.findViewById(R.id.btnDeleteDate).performClick();
		// Delete with no tapped day only shows a toast.
		assertEquals(c.getString(R.string.datenotselected), ShadowToast.getTextOfLatestToast());

		putShift(c, 0, 4, 9);
		tapCell(c, cell(9));
		// A tap on a day that already has a shift flags it for deletion.
		assertEquals(1, CalendarActivity.entries.get(cell(9)).getDelete());
		c.findViewById(R.id.btnDeleteDate).performClick();
		assertEquals(c.getString(R.string.delete_finally), shadowOf(dialog()).getMessage().toString());
		ok(dialog());
		assertEquals(1, db.getDates().size());
		assertEquals("04", db.getDates().get(0).getDay());
		// Only day 9 was flagged, so day 4 stays and the cell label loses its shift.
		assertEquals("9", label(c, cell(9)));
	}

	@Test
	public void swipesTapsAndPickerMoveMonthAndYear() {
		CDatabase db = twoShifts(createFirstAccount("Anna"));
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		CalendarActivity c = calendar();

		// the home button's picker sets month and year: December, so the next swipes cross the year
		View home = (View) c.getWindow().getDecorView().findViewById(android.R.id.home).getParent().getParent();
		// The home view is two parents above android.R.id.home; tapping it opens the date picker.
		touch(home, MotionEvent.ACTION_DOWN, 10, 10);
		touch(home, MotionEvent.ACTION_UP, 10, 10);
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 11 is December, as Calendar counts months from 0.
		picker.updateDate(year, 11, 1);
		ok(picker);
		assertEquals("December " + year, title(c));

		// Added before the swipe, so the January grid, built when it is shown, includes it.
		db.addDate(new CDate("02", "01", "" + (year + 1), "E", 1, 1, 0, 1, 0, null));
		fling(c, 0, -300);
		assertEquals("January " + (year + 1), title(c));
		assertEquals("2\nE", label(c, cell(2)));
		fling(c, 0, 300);
		assertEquals("December " + year, title(c));
		fling(c, 0, 300);
		assertEquals("November " + year, title(c));
		// Horizontal flings change the year and keep the month.
		fling(c, -300, 0);
		assertEquals("November " + (year + 1), title(c));
		fling(c, 300, 0);
		assertEquals("November " + year, title(c));
		// a short fling does nothing
		fling(c, 0, -40);
		assertEquals("November " + year, title(c));

		// a tap on a greyed day of the month before goes there (1 November 2026 is a Sunday:
		// the grid opens with six October days)
		c.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// Selecting home from the menu opens the same picker.
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 10 is November.
		picker.updateDate(2026, 10, 1);
		ok(picker);
		tapCell(c, 0);
		assertEquals("October 2026", title(c));
		// and a greyed day of the month after (1 November) goes there; neither tap marks a day
		tapCell(c, 34);
		// October 2026 starts on a Thursday, so lead is 3 and October fills cells 3 to 33; the
		// tapped cell 34 is 1 November.
		assertEquals("November 2026", title(c));
		// and so does one in a grid scrolled to its last row
		grid(c).scrollListBy(grid(c).getHeight());
		// getChildAt counts only visible children, so the first visible position is subtracted;
		// cell 41 of November 2026 is 6 December, since November fills cells 6 to 35.
		View last = grid(c).getChildAt(41 - grid(c).getFirstVisiblePosition());
		touch(grid(c), MotionEvent.ACTION_DOWN, last.getLeft() + 1, last.getTop() + 1);
		idle();
		assertEquals("December 2026", title(c));
		// None of the greyed-day taps marked a day.
		for (CDate d : CalendarActivity.entries) {
			assertEquals(0, d.isMarked());
		}
	}
}
