/*
 * Horizontal control bar that mirrors a player it does not own. The screen passes a ControlOper to
 * setMediaPlayer, which starts a once-a-second refresh of the seek bar, the time labels and the
 * two button captions; clicks and seeks become calls on that player. show() makes the bar visible
 * and, through onUserAction, schedules it to hide after three seconds, a step that subclasses may
 * override. Both scheduled tasks run on one Handler and stop only through removeHandlerCallback.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldaria.catering.R;

import java.util.Locale;

/**
 * Control bar laid over a video: play/pause, elapsed and total time, a seek bar and the
 * full-screen switch. The player itself belongs to the screen, which drives it through
 * ControlOper; the bar reads the position once a second until removeHandlerCallback().
 */
public class MediaplayerController extends LinearLayout {

    private static final long SHOW_TIMEOUT = 3000;
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * Bound to the looper of the thread that builds the bar, so the refresh and hide tasks both
     * run there.
     */
    protected final Handler handler = new Handler();
    protected ControlOper player;
    private final TextView playPause;
    private final TextView currentTime;
    private final TextView totalTime;
    private final TextView fullScreen;
    private final SeekBar seekBar;
    /**
     * True while the thumb is held, so updateProgress leaves the bar and labels to the finger.
     */
    private boolean dragging;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Reposts itself after each run, which makes a loop that lasts until its callbacks are
     * removed.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaplayerController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.widgets_controller_bg);
        inflate(context, R.layout.media_controller, this);
        playPause = (TextView) findViewById(R.id.mediacontroller_play_pause);
        currentTime = (TextView) findViewById(R.id.mediacontroller_time_current);
        totalTime = (TextView) findViewById(R.id.mediacontroller_time_total);
        fullScreen = (TextView) findViewById(R.id.mediacontroller_full_screen);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);

        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // A playing stream that cannot pause is left running; the caption is refreshed
                // either way.
                if (player.isPlaying()) {
                    if (player.canPause()) {
                        player.pause();
                    }
                } else {
                    player.start();
                }
                updateProgress();
                onUserAction();
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isFullScreen()) {
                    player.verticalScreen();
                } else {
                    player.fullScreen();
                }
                updateProgress();
                onUserAction();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // During a drag only the elapsed label previews the target time; the player is not
                // touched until release.
                if (fromUser && player != null) {
                    currentTime.setText(formatTime((int) ((long) player.getDuration() * progress / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null) {
                    // Progress counts thousandths of the duration, and the long product avoids int
                    // overflow (1,800,000 ms times 1000). Example: progress 250 of 1,800,000 ms
                    // gives 450,000 ms.
                    int target = (int) ((long) player.getDuration() * bar.getProgress() / 1000);
                    int current = player.getCurPosition();
                    // The seek happens only in a direction the player allows; otherwise the
                    // position stays and updateProgress snaps the bar back.
                    if ((target < current && player.canSeekBackward())
                            || (target >= current && player.canSeekForward())) {
                        player.seekTo(target);
                    }
                }
                updateProgress();
                onUserAction();
            }
        });
        // Starts hidden until show() or a subclass makes it visible.
        setVisibility(GONE);
    }

    public void setMediaPlayer(ControlOper player) {
        this.player = player;
        // Removing first keeps a second call from starting a second refresh loop.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Places the bar along the bottom of the video's container.
     */
    public void setAnchorView(FrameLayout anchor) {
        // Moving the bar to a new container first detaches it from a previous FrameLayout parent.
        if (getParent() instanceof FrameLayout) {
            ((FrameLayout) getParent()).removeView(this);
        }
        anchor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Shows the bar for a few seconds.
     */
    public void show() {
        setVisibility(VISIBLE);
        updateProgress();
        onUserAction();
    }

    /** Stops the position updates and the pending hide (the screen is going away). */
    public void removeHandlerCallback() {
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideTask);
    }

    /** Restarts the hide countdown after a touch on the bar. */
    protected void onUserAction() {
        // Removing before posting restarts the countdown rather than queueing several hides.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_TIMEOUT);
    }

    protected void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurPosition();
        int duration = player.getDuration();
        // A zero or negative duration leaves the bar where it was and avoids dividing by zero.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // Buffer percent times 10 matches the per-mille scale, so 45% gives 450.
        seekBar.setSecondaryProgress(player.getBufPercent() * 10);
        currentTime.setText(formatTime(position));
        totalTime.setText(formatTime(duration));
        playPause.setText(player.isPlaying() ? R.string.widgets_pause : R.string.widgets_play);
        fullScreen.setText(player.isFullScreen() ? R.string.widgets_exit_full_screen
                : R.string.widgets_full_screen);
    }

    private static String formatTime(int millis) {
        // Negative positions show as zero. Example: 3,725,000 ms is 3725 s and formats as 1:02:05,
        // while 65,000 ms gives 01:05.
        int totalSeconds = Math.max(0, millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        // Locale.US keeps ASCII digits whatever the device language.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * What the bar needs from the screen's player.
     */
    public interface ControlOper {
        void start();

        void pause();

        int getDuration();

        int getCurPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufPercent();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        int screenOrient();

        void verticalScreen();

        void fullScreen();
    }
}
