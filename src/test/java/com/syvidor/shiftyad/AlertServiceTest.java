/*
 * Robolectric tests of the reminder service and the alert sound. The first seeds account Anna with
 * four reminder dates and starts the dashboard to capture the service intent it launches. It then
 * runs onHandleIntent on a worker thread and waits for the due date to be marked done. Next it
 * turns the reminder preference off so the service can stop, and checks that only that date was
 * notified. The second checks that an alert holds a wake lock and that stopAlert releases it.
 */
package com.syvidor.shiftyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyappfree.Activtiys.AppRobot;
import com.syvidor.shiftyappfree.Activtiys.MainActivity;
import com.syvidor.shiftyappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

	/** A reminder date minutesAhead from now, its reminder 15 minutes before. */
	static CDate date(int minutesAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutesAhead);
		// Calendar.add rolls the day over, e.g. 23:55 plus 10 minutes gives 00:05 on the next day,
		// and the day and month below follow.
		String begin = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		// Calendar months count from 0, hence the + 1; day and month are zero-padded, e.g. 5 March
		// gives "05" and "03".
		return new CDate(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)), String.format("%02d", c.get(Calendar.MONTH) + 1),
				"" + c.get(Calendar.YEAR), "E", 1, 1, 0, 1, 1, "15", null, begin, null, 0);
	}

	static int done(CDatabase db, int index) {
		// Indexes dates in the order getDates returns them, which the test takes as insertion
		// order.
		return db.getDates().get(index).getReminderDone();
	}

	@Test
	public void notifiesDueDatesPastNotifiedAndPastOnes() throws Exception {
		AppRobot.createFirstAccount("Anna");
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		CDatabase db = new CDatabase(app, "Anna");
		// Dates by index: 0 two days ahead and already done, 1 a day in the past, 2 ten minutes
		// ahead and inside its 15-minute window, 3 three days ahead.
		db.addDate(date(2 * 24 * 60));
		db.setReminderDone(true, date(2 * 24 * 60));
		db.addDate(date(-24 * 60));
		db.addDate(date(10));
		db.addDate(date(3 * 24 * 60));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dashboard starts the service with the active user's name; that intent is reused
		// here.
		final Intent intent = shadowOf(main).getNextStartedService();
		// Lets ShadowMediaPlayer accept any data source, so the alert sound can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		final AlertService service = Robolectric.buildService(AlertService.class, intent).create().get();
		// onHandleIntent is called directly and blocks, so it runs on its own thread while the
		// test polls.
		Thread worker = new Thread(() -> service.onHandleIntent(intent));
		worker.start();
		// Polls up to 500 times at 20 ms, about 10 seconds, until date 2 is marked done.
		for (int i = 0; i < 500 && done(db, 2) == 0; i++) {
			Thread.sleep(20);
		}
		// commit writes at once, so the worker sees the preference off on its next check.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("reminder_checkbox", false).commit();
		worker.join(10000);
		// The worker must have ended within the 10-second join.
		assertFalse(worker.isAlive());

		assertEquals(1, done(db, 2));
		assertEquals(0, done(db, 1));
		assertEquals(0, done(db, 3));
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		// The 15 in the text comes from each date's reminder offset "15".
		assertEquals("Your shift begins in 15 Minutes", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void stoppedAlertLetsTheScreenSleep() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		CAlert alert = new CAlert(app);
		// The player is set directly to the bundled sound before the alert plays.
		alert.mPlayer = MediaPlayer.create(app, R.raw.shifty_s1);
		alert.doAlert();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		alert.stopAlert();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
