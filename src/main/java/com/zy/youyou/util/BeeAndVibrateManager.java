/*
 * Plays the default notification sound through a fresh MediaPlayer on every call;
 * playBeeAndVibrate adds a vibration on devices that report a vibrator. A null context stops
 * either method before it does anything.
 */
package com.zy.youyou.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * New-message alert: the default notification sound, and a vibration when asked for.
 */
public class BeeAndVibrateManager {

    public interface PlayerCompleteListener {
        void onCompletion(MediaPlayer mp);
    }

    // vibrates for millis when millis > 0
    public static void playBeeAndVibrate(Context context, long millis, PlayerCompleteListener listener) {
        if (context == null) {
            return;
        }
        playSound(context, listener);
        if (millis > 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(millis);
            }
        }
    }

    // skips quietly when there is no notification sound or it cannot be played
    public static void playSound(Context context, final PlayerCompleteListener listener) {
        if (context == null) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) {
            return;
        }
        // A new player is made on each call, so overlapping alerts play side by side, and each
        // player releases itself.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    // The listener gets the player before it is released here, so it must not keep
                    // or reuse the player afterwards.
                    mp.release();
                }
            });
            // prepare is synchronous, so the sound is loaded on the calling thread.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure the player is released and the listener is never called.
            player.release();
        }
    }
}
