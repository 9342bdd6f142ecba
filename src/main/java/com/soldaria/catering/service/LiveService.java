/*
 * One player at a time lives in the static mMediaPlayer together with its source mUrl.
 * onStartCommand calls play only for a new URL or when there is no player; play releases the old
 * player before preparing the new one; onDestroy releases whatever is left. The player is
 * published only after prepareAsync, so mMediaPlayer never holds one whose setup threw.
 */
package com.soldaria.catering.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays a live stream (state 25) or a recorded course (state 34) outside the screens, so the
 * sound goes on while the user leaves the live room. Started with the extras "url" and "state";
 * the screens drive the shared player mMediaPlayer (start, pause, seekTo, setDisplay). A new url
 * replaces the player; it starts as soon as it is prepared.
 */
public class LiveService extends Service {
    private static final String TAG = "LiveService";
    public static final int STATE_LIVE = 25;
    public static MediaPlayer mMediaPlayer;
    private static String mUrl;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: screens reach the player through the static field.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // With START_NOT_STICKY the system does not restart the service after killing it.
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        int state = intent.getIntExtra("state", STATE_LIVE);
        // Resending the URL already loaded leaves the running player alone.
        if (url != null && (mMediaPlayer == null || !url.equals(mUrl))) {
            play(url, state);
        }
        return START_NOT_STICKY;
    }

    private void play(String url, final int state) {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "play error " + what + "/" + extra + " state " + state);
                    // Returning true marks the error as handled, so the player does not go on to
                    // call a completion listener.
                    return true;
                }
            });
            player.prepareAsync();
            mMediaPlayer = player;
            mUrl = url;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            // Only the new player is released here, since play released the old one at its start;
            // nothing plays and the service stops.
            player.release();
            stopSelf();
        }
    }

    private static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mUrl = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
