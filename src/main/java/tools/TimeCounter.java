/*
 * Counts elapsed seconds for the printer with a background timer, pushing each new value to the
 * printer and refreshing its GUI. pause keeps the count, so a later start continues from it, while
 * stop also resets it to zero.
 */
package tools;

import app.Printer;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCounter {

    private final Printer printer;
    private TimerTask counter;
    private int timeElapsed = 0;
    private final Timer timer;

    public TimeCounter(Printer printer) {
        this.printer = printer;
        this.timer = new Timer();
    }

    public void start() {
        startTimers();
    }

    public void stop() {
        stopTimers();

        /* reset elapsed time */
        setTimeElapsed(0);
    }

    public void pause() {
        stopTimers();
    }

    private void startTimers() {
        /* count elapsed time */
        counter = new TimerTask() {
            @Override
            public void run() {
                /* update elapsed time */
                setTimeElapsed(timeElapsed + 1);
            }
        };

        /* tick once per second */
        timer.scheduleAtFixedRate(counter, 1000, 1000);
    }

    private void stopTimers() {
        counter.cancel();
    }

    /**
     * Runs on the timer thread for ticks and on the caller's thread for stop.
     */
    private void setTimeElapsed(int t) {
        timeElapsed = t;
        printer.setTimeElapsed(timeElapsed);

        printer.refreshGUI();
    }
}
