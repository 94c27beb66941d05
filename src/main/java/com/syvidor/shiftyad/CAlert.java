/*
 * Groups alert actions on the given context: a wake lock that turns the screen on, disabling the
 * keyguard, a looping quiet sound and vibration. doAlert runs the wake, unlock and sound steps in
 * that order. stopAlert undoes the sound and the wake lock, using the fields those steps set.
 */
package com.syvidor.shiftyad;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;

public class CAlert {

    MediaPlayer mPlayer;
    Vibrator vibrator;
    Context context;
    PowerManager.WakeLock wakeLock;

    public CAlert(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void wakeUpPhone() {
        // Acquire wakelock
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, instead of only
        // keeping it on if it already is.
        wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
        wakeLock.acquire();
    }

    public void releaseScreenLock() {
        // Releases Screenlock.
        KeyguardManager k = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = k.newKeyguardLock("TAG");
        kl.disableKeyguard();
    }

    public void playAlarmSound() {
        mPlayer.setLooping(true);
        // Volume is on a 0 to 1 scale for each channel, so this plays at a tenth.
        mPlayer.setVolume(0.1f, 0.1f);
        mPlayer.start();
    }

    public void vibrate(int time) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The time is in milliseconds.
        vibrator.vibrate(time);
    }

    public void notification() {
    }

    public void doAlert() {
        wakeUpPhone();
        releaseScreenLock();
        playAlarmSound();
    }

    public void stopAlert() {
        mPlayer.stop();
        // Null when wakeUpPhone never ran; releasing a lock that is not held would throw.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
