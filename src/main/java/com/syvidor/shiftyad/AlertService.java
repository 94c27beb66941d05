/*
 * Runs on the worker thread of an IntentService and opens the database of the user named in the
 * "ActiveUser" extra. While the "reminder_checkbox" preference is true (true when unset), it keeps
 * scanning all dates. For each date with a reminder on and not yet done, it computes the minutes
 * until the date's begin time. When that lies between zero and the date's reminder lead time, it
 * posts a notification that opens MainActivity, plays a sound and marks the reminder done. That
 * done flag in the database is what keeps later passes from notifying again. Both the preference
 * and the dates are read again on every pass, so changes take effect without a restart.
 */
package com.syvidor.shiftyad;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvidor.shiftyapp.Database.CDatabase;
import com.syvidor.shiftyapp.Database.CDate;
import com.syvidor.shiftyappfree.Activtiys.MainActivity;
import com.syvidor.shiftyappfree.R;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AlertService extends IntentService {

    public AlertService() {
        super("AlertService");
        Log.d("lol", "Service created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started with intents, so binding gets no interface.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onHandleIntent(Intent intent) {


        // Read again in the loop condition on every pass, so clearing the checkbox ends the loop
        // and with it this intent's work.
        SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(this);

        String currentUserString = intent.getStringExtra("ActiveUser");
        CDatabase db = new CDatabase(this, currentUserString);
        new CAlert(this);

        // keeps polling the dates as long as reminders are enabled
        while (myPreference.getBoolean("reminder_checkbox", true)) {
            // Taken once per pass, so every date in the pass is measured against the same moment.
            Calendar currentDate = Calendar.getInstance();
            // Reused for each date; set with five arguments keeps the seconds and milliseconds
            // from getInstance, which are nearly those of currentDate, so they almost cancel in
            // the difference.
            Calendar converterDate = Calendar.getInstance();

            List<CDate> dates = db.getDates();
            Iterator<CDate> iterator = dates.iterator();
            while (iterator.hasNext()) {
                CDate d = iterator.next();
                if (d.getReminder() == 1) {


                    // A date already notified is skipped; the loop goes on with the next one.
                    if (d.getReminderDone() == 1) {
                        continue;
                    } else {
                        // Begin is read as "HH:MM": characters 0-1 are the hour and 3-4 the
                        // minute, for example "07:30" gives 7 and 30.
                        String hour = d.getBegin().substring(0, 2);
                        String minute = d.getBegin().substring(3, 5);
                        // Calendar months start at 0, so a stored month "03" becomes 2, which is
                        // March.
                        converterDate.set(Integer.valueOf(d.getYear()), Integer.valueOf(d.getMonth()) - 1, Integer.valueOf(d.getDay()), Integer.valueOf(hour), Integer.valueOf(minute));
                        double dif = converterDate.getTimeInMillis() - currentDate.getTimeInMillis();
                        // Milliseconds to minutes, for example 1,800,000 ms gives 30.0.
                        dif = dif / 60000;

                        // A date already past is skipped as well.
                        if (dif < 0) {
                            continue;
                        }


                        // The lead time is taken in minutes, and equality fires. For example, a
                        // lead time of "60" and dif 30 posts the notification, while dif 61 waits
                        // for a later pass.
                        if (dif <= Double.valueOf(d.getReminderWhen())) {
                            // notification
                            Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                            PendingIntent mainPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, 0);

                            Notification n = new Notification.Builder(this)
                                    .setContentText("Subject")
                                    .setSmallIcon(R.drawable.reminder)
                                    .setContentTitle("Shifty")
                                    .setContentText(getResources().getString(R.string.reminder_shiftbegins) + d.getReminderWhen() + " Minutes")
                                    .setContentIntent(mainPendingIntent)
                                    .build();

                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Every reminder uses id 0, so a new one replaces any reminder
                            // notification still shown.
                            notificationManager.notify(0, n);

                            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.shifty_s1);
                            // Frees the player once the sound has played, because nothing else
                            // keeps a reference to it.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                            // After this, the check above skips the date on every later pass.
                            db.setReminderDone(true, d);
                        }
                    }
                }
            }
        }
    }
}
