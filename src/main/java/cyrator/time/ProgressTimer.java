package cyrator.time;

/**
 * Runs from 0 to its length in seconds, on wall time or on another timer's time, so it stands
 * still while that timer is paused.
 */
public class ProgressTimer extends DeltaTimer {
    private final double seconds;

    public ProgressTimer(double seconds) {
        this(seconds, new DeltaTimer());
    }

    public ProgressTimer(double seconds, DeltaTimer timer) {
        super(timer);
        this.seconds = seconds;
    }

    public void reset() {
        setSeconds(0);
    }

    public void complete() {
        setSeconds(seconds);
    }

    public boolean completed() {
        return getSeconds() >= seconds;
    }

    public double getProgress() {
        return Math.max(0, Math.min(1, getSeconds() / seconds));
    }
}
