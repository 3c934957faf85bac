package com.tellenix.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Time used on a paper, counted up while running and shown as "mm:ss" ("HH:mm:ss" from one hour
 * up). Pausing keeps the time counted so far; running again continues from it. Its text is what
 * the score dialog reports as the time used.
 */
public class TopicTimer extends AppCompatTextView {

    /**
     * Time counted before the current run.
     */
    private long elapsed;
    /**
     * {@link SystemClock#elapsedRealtime()} when the current run began.
     */
    private long runStart;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after a pause does nothing and posts no further tick.
            if (running) {
                showTime();
                // The text is computed from the clock each time, so late ticks delay the display
                // but add no error to the time.
                postDelayed(this, 1000);
            }
        }
    };

    public TopicTimer(Context context) {
        super(context);
    }

    public TopicTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs or pauses the count.
     */
    public void setRunning(boolean running) {
        // Repeated calls are ignored, so runStart isn't reset and no second tick chain starts.
        if (this.running == running) {
            return;
        }
        if (running) {
            runStart = SystemClock.elapsedRealtime();
            this.running = true;
            showTime();
            postDelayed(tick, 1000);
        } else {
            // The run is added to elapsed before running is cleared, because showTime() counts the
            // live part only while running.
            elapsed += SystemClock.elapsedRealtime() - runStart;
            this.running = false;
            removeCallbacks(tick);
            showTime();
        }
    }

    public void start() {
        setRunning(true);
    }

    public void stop() {
        setRunning(false);
    }

    private void showTime() {
        // E.g. 3,725,000 ms is 3725 s, i.e. 1 h 2 min 5 s, shown as "01:02:05". Below an hour the
        // text is "mm:ss".
        long total = elapsed + (running ? SystemClock.elapsedRealtime() - runStart : 0);
        long seconds = total / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        }
    }
}
