package cyrator.time;

/**
 * A clock that can be paused: it counts the seconds it ran unpaused, on wall time or, when made
 * on another timer, on that timer's time.
 */
public class DeltaTimer {
    private final DeltaTimer source;
    private double start, pausedAt;
    private boolean paused;

    public DeltaTimer() {
        this(null);
    }

    protected DeltaTimer(DeltaTimer source) {
        this.source = source;
        start = sourceSeconds();
    }

    private double sourceSeconds() {
        return source == null ? System.nanoTime() / 1e9 : source.getSeconds();
    }

    public double getSeconds() {
        return (paused ? pausedAt : sourceSeconds()) - start;
    }

    /** Moves the clock to the given time without touching the pause state. */
    protected void setSeconds(double seconds) {
        start = (paused ? pausedAt : sourceSeconds()) - seconds;
    }

    public long getMillis() {
        return (long) (getSeconds() * 1000);
    }

    public void pause() {
        if (!paused) {
            pausedAt = sourceSeconds();
            paused = true;
        }
    }

    public void unpause() {
        if (paused) {
            start += sourceSeconds() - pausedAt;
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
