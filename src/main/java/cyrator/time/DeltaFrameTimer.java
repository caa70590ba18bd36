package cyrator.time;

/**
 * Hands out fixed-length steps of its time; the part of a step not yet run is kept.
 */
public class DeltaFrameTimer extends DeltaTimer {
    private double counted;

    public int getNewFrames(double seconds) {
        int frames = (int) ((getSeconds() - counted) / seconds);
        counted += frames * seconds;
        return frames;
    }
}
