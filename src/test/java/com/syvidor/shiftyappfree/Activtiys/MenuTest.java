/*
 * Exercises the account and help menus: creating, selecting, deleting, exporting, importing and
 * resetting accounts, plus the theme picker and the help texts. Most tests begin from
 * twoAccounts(), which leaves Anna active with one shift and Ben with none. They read results back
 * through users(), the user database, the database files or the restarted activity. Import and
 * export use the Shifty/Import and Shifty/Export folders on external storage, with one file per
 * account named after it.
 */
package com.syvidor.shiftyappfree.Activtiys;

import static com.syvidor.shiftyappfree.Activtiys.AppRobot.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syvidor.shiftyad.CFileManager;
import com.syvidor.shiftyad.Utilities;
import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Lists account names in database order and marks the active one with "*", so "Anna*" and
	 * "Ben" means Anna is active.
	 */
	static List<String> users(android.content.Context c) {
		List<String> names = new ArrayList<String>();
		for (CUser u : new CUserDatabase(c).getUsers()) {
			names.add(u.getName() + (u.getActive() == 1 ? "*" : ""));
		}
		return names;
	}

	/** Anna (active, one shift) and Ben, made from the shift list's menu. */
	static ShiftActivity twoAccounts() {
		// Reminder -1 leaves Anna's one shift without a reminder.
		ShiftActivity list = addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", -1);
		shadowOf(list).clickMenuItem(R.id.addShiftPlan);
		// Creating Ben from the menu leaves Anna active, as menuCreatesAnotherAccount asserts.
		typeName("Ben");
		return list;
	}

	static int shiftRows(ShiftActivity list) {
		return ((TableLayout) list.findViewById(R.id.ShiftTable)).getChildCount();
	}

	@Test
	public void menuCreatesAnotherAccount() {
		ShiftActivity list = twoAccounts();
		assertEquals(list.getString(R.string.usercreated), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Anna*", "Ben"), users(list));
		assertEquals("blue", new CUserDatabase(list).getTheme("Ben"));
	}

	@Test
	public void selectMakesTheChosenAccountActive() {
		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.selectShiftPlan);
		// Position 1 in the account chooser is Ben, the second account.
		choose(dialog(), 1);
		assertEquals(List.of("Anna", "Ben*"), users(list));
		list = next(list, ShiftActivity.class);
		// The reopened list belongs to Ben, who has no shifts, so the table is empty.
		assertEquals(0, shiftRows(list));
	}

	@Test
	public void deleteKeepsAnActiveAccountAndTheLastGoesBackToTheStart() {
		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.deleteUser);
		// Position 0 deletes Anna. Ben then becomes active and Anna's database file is gone.
		choose(dialog(), 0);
		assertEquals(List.of("Ben*"), users(list));
		assertFalse(list.getDatabasePath("Anna").exists());
		list = next(list, ShiftActivity.class);

		shadowOf(list).clickMenuItem(R.id.deleteUser);
		choose(dialog(), 0);
		// Deleting the last account returns to the welcome screen and sets the first-start value
		// back to 1.
		FirstActivity first = next(list, FirstActivity.class);
		assertEquals(first.getString(R.string.dash_welcome),
				((TextView) first.findViewById(R.id.dashGreeting)).getText().toString());
		assertEquals(1, new CUserDatabase(first).getFirstStart());
	}

	@Test
	public void exportWritesTheAccountToExternalStorage() {
		FirstActivity first = start();
		shadowOf(first).clickMenuItem(R.id.export);
		// With no accounts, the export menu shows a dialog message instead of a chooser.
		assertEquals(first.getString(R.string.notexportempty), shadowOf(dialog()).getMessage().toString());

		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.export);
		choose(dialog(), 0);
		// Export writes a file named after the account under Shifty/Export on external storage.
		File exported = new File(Environment.getExternalStorageDirectory(), "Shifty/Export/Anna");
		assertTrue(exported.length() > 0);
		// Ben was never opened
		shadowOf(list).clickMenuItem(R.id.export);
		choose(dialog(), 1);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Shifty/Export/Ben").length() > 0);
	}

	@Test
	public void importAddsTheFileAsActiveAccount() throws Exception {
		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.importUser);
		// With no import files present, the menu only shows a toast.
		assertEquals(list.getString(R.string.importempty), ShadowToast.getTextOfLatestToast());

		File importDir = new File(Environment.getExternalStorageDirectory(), "Shifty/Import");
		importDir.mkdirs();
		// Copying Anna's database file as Carl gives the import a valid account file that carries
		// her shift.
		Files.copy(list.getDatabasePath("Anna").toPath(), new File(importDir, "Carl").toPath());
		shadowOf(list).clickMenuItem(R.id.importUser);
		choose(dialog(), 0);
		assertEquals(List.of("Anna", "Ben", "Carl*"), users(list));
		list = next(list, ShiftActivity.class);
		assertEquals("Carl", new Utilities(list).getCurrentUser());
		// Carl's one row is Anna's Early shift, carried over in the copied file.
		assertEquals(1, shiftRows(list));
		// getOldDatabases lists both Anna and Carl, so the import placed a database for Carl next
		// to Anna's.
		assertTrue(new CFileManager(list).getOldDatabases().containsAll(List.of("Anna", "Carl")));

		// a file named like an account leaves that account as it is
		new File(importDir, "Carl").delete();
		// Three bytes are not an SQLite database, so Anna's shift still reading back as Early
		// shows her file was not replaced.
		Files.write(new File(importDir, "Anna").toPath(), new byte[] { 1, 2, 3 });
		shadowOf(list).clickMenuItem(R.id.importUser);
		choose(dialog(), 0);
		assertEquals(List.of("Anna", "Ben", "Carl*"), users(list));
		assertEquals("Early", new CDatabase(list, "Anna").getShifts().get(0).getShiftName());
	}

	@Test
	public void importReadsDatesOfAnOlderDatabase() throws Exception {
		ShiftActivity list = twoAccounts();
		File old = new File(new File(Environment.getExternalStorageDirectory(), "Shifty/Import"), "Dora");
		old.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		// Builds a version-3 database by hand whose Date table has no reminder columns, so the
		// import must read this older layout.
		db.execSQL("CREATE TABLE Shift(ID INTEGER PRIMARY KEY AUTOINCREMENT,shiftName TEXT,shiftShort TEXT,shiftBegin TEXT,"
				+ "shiftEnd TEXT,shiftPlace TEXT,color TEXT,hourFee TEXT,totalFee TEXT)");
		db.execSQL("CREATE TABLE Date(ID INTEGER PRIMARY KEY AUTOINCREMENT,Day TEXT,Month TEXT,Year TEXT,shiftShort TEXT,"
				+ "marked INTEGER,valid INTEGER,dbEntry INTEGER,place TEXT,begin TEXT,end TEXT)");
		db.execSQL("INSERT INTO Date VALUES(1,'03','04','2026','E',1,1,0,'Ward 3','06:00','14:00')");
		db.setVersion(3);
		db.close();
		shadowOf(list).clickMenuItem(R.id.importUser);
		choose(dialog(), 0);
		CDate date = new CDatabase(list, "Dora").getDates().get(0);
		assertEquals("Ward 3", date.getPlace());
		assertEquals("06:00", date.getBegin());
		// A date from the old layout comes back with reminder 0.
		assertEquals(0, date.getReminder());
	}

	@Test
	public void resetDeletesEverythingAndShowsTheWelcomeScreen() {
		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.action_reset);
		assertEquals(list.getString(R.string.reset_warning), shadowOf(dialog()).getMessage().toString());
		// Confirming the reset removes Anna's database file and every user record, then returns to
		// the welcome screen.
		ok(dialog());
		assertFalse(list.getDatabasePath("Anna").exists());
		FirstActivity first = next(list, FirstActivity.class);
		assertEquals(List.of(), users(first));
		assertEquals(1, new CUserDatabase(first).getFirstStart());
	}

	@Test
	public void themeRecoloursTheScreen() {
		ShiftActivity list = twoAccounts();
		shadowOf(list).clickMenuItem(R.id.themeSelector);
		// Theme position 3 is "red", and the footer of the reopened list must carry that theme's
		// colour.
		choose(dialog(), 3);
		assertEquals("red", new CUserDatabase(list).getTheme("Anna"));
		list = next(list, ShiftActivity.class);
		assertEquals(0xFFF24E34, ((ColorDrawable) list.findViewById(R.id.linearDashFooter).getBackground()).getColor());
	}

	@Test
	public void helpItemsShowTheirTextsAndOnlineHelpOpensTheBrowser() {
		addShift(createFirstAccount("Anna"), "Early", "E", "Ward 3", "06:00", "14:00", -1);
		CalendarActivity c = calendar();
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so each help
		// item can be looked up.
		Menu menu = new PopupMenu(c, c.findViewById(R.id.gridView1)).getMenu();
		c.onCreateOptionsMenu(menu);
		int[] items = { R.id.helpmenui_start, R.id.helpmenui_addcategory, R.id.helpmenui_addshift,
				R.id.helpmenui_insertShifts, R.id.helpmenui_caladdShifts, R.id.helpmenui_calremoveShifts,
				R.id.helpmenui_createaccount, R.id.helpmenui_selectaccount, R.id.helpmenui_deleteaccount,
				R.id.helpmenui_exportaccount, R.id.helpmenui_importaccount, R.id.helpmenui_reset };
		int[] texts = { R.string.help_starting, R.string.help_addingcategory, R.string.help_addshift,
				R.string.help_insertingshifts, R.string.help_caladdshifts, R.string.help_calremoveshifts,
				R.string.help_createacc, R.string.help_selectacc, R.string.help_deleteacc, R.string.help_exportacc,
				R.string.help_importacc, R.string.help_resetshifty };
		// items and texts are parallel arrays: the item at each index must open a dialog showing
		// the string at the same index.
		for (int i = 0; i < items.length; i++) {
			assertNotNull(menu.findItem(items[i]));
			shadowOf(c).clickMenuItem(items[i]);
			assertEquals(c.getString(texts[i]), shadowOf(dialog()).getMessage().toString());
		}
		shadowOf(c).clickMenuItem(R.id.onlineHelp);
		Intent browser = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Online help opens a view intent for the address kept in the usermenu_helpurl string.
		assertEquals(c.getString(R.string.usermenu_helpurl), browser.getDataString());
	}
}
