/*
 * Builds an account through the screens, with two shifts and three dated shifts, then checks
 * CStatshelper's counts and total hours against what those screens stored.
 */
package com.syvidor.shiftyad;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.assertEquals;

import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.Activtiys.CalendarActivity;
import com.syvidor.shiftyappfree.Activtiys.ShiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CStatshelperTest {

	@Test
	public void totalsMatchWhatTheAppStored() {
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Day", "D", "Ward 3", "07:00", "15:00", -1);
		addShift(list, "Night", "N", "Ward 3", "22:00", "06:00", -1);
		CalendarActivity c = calendar();
		// Puts the shift at dialog position 0 on days 3 and 10 of the displayed month.
		putShift(c, 0, 3, 10);
		// Puts the shift at position 1 on day 20.
		putShift(c, 1, 20);

		// Fresh database objects, so the totals come from what was stored, not from the screens'
		// state.
		CStatshelper stats = new CStatshelper(new CDatabase(c, "Anna"), new CUserDatabase(c));
		assertEquals(2, stats.shiftsTotal());
		assertEquals(3, stats.datesTotal());
		assertEquals(1, stats.userTotal());
		// each date counts its shift's length, the night one past midnight: 8 + 8 + 8
		assertEquals(24, stats.hoursTotal());
	}
}
