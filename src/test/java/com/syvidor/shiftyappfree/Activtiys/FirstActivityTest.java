/*
 * Checks the launch screen in three states: a fresh install showing the welcome text and
 * create-account button, the name prompt refusing blank and duplicate names, and later starts
 * steered by the first-start value. Each start() builds a new screen, but the user database
 * persists within a test. So values written through one CUserDatabase shape the next start().
 */
package com.syvidor.shiftyappfree.Activtiys;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void freshStartShowsWelcomeAndCreateAccount() {
		FirstActivity first = start();
		TextView greeting = (TextView) first.findViewById(R.id.dashGreeting);
		Button create = (Button) first.findViewById(R.id.btnCreateAccount);
		// Prints what the screen shows to the test output and asserts nothing.
		System.out.println("FirstActivity shows: \"" + greeting.getText() + "\" [" + create.getText() + "]");
		assertEquals(first.getString(R.string.dash_welcome), greeting.getText().toString());
		assertEquals(View.VISIBLE, create.getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.arrowShowCal).getVisibility());
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void createFirstAccountRefusesBlankAndTakenNames() {
		FirstActivity first = start();
		View button = first.findViewById(R.id.btnCreateAccount);
		// A name of only spaces counts as blank, so no account is made and no activity starts.
		enterName(button, "   ");
		assertEquals(first.getString(R.string.userinvalid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());

		enterName(button, "Anna");
		next(first, ShiftActivity.class);
		assertEquals("Anna", new Utilities(first).getCurrentUser());
		// A new account gets the "blue" theme by default.
		assertEquals("blue", new CUserDatabase(first).getTheme("Anna"));

		enterName(button, "Anna");
		assertEquals(first.getString(R.string.useralreadyexists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new CUserDatabase(first).getUsers().size());
	}

	@Test
	public void laterStartsFollowTheFirstStartValue() {
		FirstActivity first = start();
		CUserDatabase udb = new CUserDatabase(first);
		// First-start value 2 makes the next start show the prompt to create shift dates and hide
		// the create button.
		udb.setFirstStart(2);
		first = start();
		assertEquals(first.getString(R.string.createShiftDates),
				((TextView) first.findViewById(R.id.dashGreeting)).getText().toString());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btnCreateAccount).getVisibility());
		first.findViewById(R.id.btnCalendar).performClick();
		assertEquals(CalendarActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		udb.addUser("Anna", 1);
		// With an active account and value 0, the start screen forwards straight to MainActivity
		// and finishes itself.
		udb.setFirstStart(0);
		first = start();
		next(first, MainActivity.class);
		// back from the main screen leaves the app
		assertTrue(first.isFinishing());
	}
}
