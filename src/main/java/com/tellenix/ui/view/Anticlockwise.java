package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Countdown text ("mm:ss", "HH:mm:ss" from one hour up). {@link #setTime(long)} gives the time left,
 * {@link #start()} counts it down on the main thread, one tick per whole second of time left, and
 * the listener hears every tick and the time-up.
 */
public class Anticlockwise extends AppCompatTextView {

    public interface OnTimeListener {
        /**
         * The time left reached zero; the countdown has stopped.
         */
        void onTimeUp();

        /**
         * @param timeLeft milliseconds left, a whole number of seconds
         */
        void onTick(long timeLeft);
    }

    private long time;
    private long timeLeft;
    private boolean running;
    private OnTimeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // stop() clears running, so a tick that was already posted does nothing.
            if (!running) {
                return;
            }
            // The first step may be shorter so that the later ones land on whole seconds.
            long step = timeLeft % 1000 == 0 ? 1000 : timeLeft % 1000;
            timeLeft = Math.max(0, timeLeft - step);
            showTime();
            if (listener != null) {
                listener.onTick(timeLeft);
            }
            if (timeLeft == 0) {
                running = false;
                if (listener != null) {
                    listener.onTimeUp();
                }
            } else {
                scheduleTick();
            }
        }
    };

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Anticlockwise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the time left in milliseconds and shows it; a running countdown goes on from it.
     */
    public void setTime(long millis) {
        // Negative input becomes 0, and start() then ignores the call.
        time = Math.max(0, millis);
        timeLeft = time;
        showTime();
        // Rescheduled so the delay counts from the new time, not the old one.
        if (running) {
            removeCallbacks(tick);
            scheduleTick();
        }
    }

    public void start() {
        // A second start while running is ignored, so only one tick chain is ever posted.
        if (running || timeLeft <= 0) {
            return;
        }
        running = true;
        scheduleTick();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    /**
     * Stops and shows the time last given to {@link #setTime(long)} again.
     */
    public void reset() {
        stop();
        timeLeft = time;
        showTime();
    }

    public void setOnTimeAntiRunningListener(OnTimeListener listener) {
        this.listener = listener;
    }

    private void scheduleTick() {
        // The delay equals the step taken in tick. With 2500 ms left, the first tick comes after
        // 500 ms (2000 left), and then one comes every 1000 ms.
        postDelayed(tick, timeLeft % 1000 == 0 ? 1000 : timeLeft % 1000);
    }

    private void showTime() {
        // Rounds up to whole seconds: 1500 ms shows "00:02", 1 ms shows "00:01", and only 0 shows
        // "00:00". 3600000 ms shows "01:00:00".
        long seconds = (timeLeft + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the posted tick so it cannot fire on a view that has left the window.
        stop();
    }
}
