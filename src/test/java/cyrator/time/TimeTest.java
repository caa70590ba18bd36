/*
 * Checks that a ProgressTimer built on a paused DeltaFrameTimer stands still and finishes once
 * unpaused, and that getNewFrames counts whole steps and keeps the remainder.
 */
package cyrator.time;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeTest {
    @Test
    public void progressTimerStandsStillWhileItsTimerIsPaused() throws Exception {
        DeltaFrameTimer game = new DeltaFrameTimer();
        ProgressTimer timer = new ProgressTimer(0.1, game);
        game.pause();
        Thread.sleep(150);
        assertEquals(0, timer.getProgress(), 0.02);
        assertFalse(timer.completed());

        game.unpause();
        Thread.sleep(150);
        assertTrue(timer.completed());
        timer.reset();
        assertEquals(0, timer.getProgress(), 0.02);
    }

    @Test
    public void frameTimerKeepsTheRestOfAStep() throws Exception {
        DeltaFrameTimer timer = new DeltaFrameTimer();
        Thread.sleep(50);
        int first = timer.getNewFrames(0.02);
        // 50 ms at 0.02 second steps make at least two whole frames.
        assertTrue(first >= 2);
        timer.pause();
        int total = first + timer.getNewFrames(0.02);
        // The summed frames match elapsed seconds over the step to within one, and a paused timer
        // yields no more.
        assertEquals(timer.getSeconds() / 0.02, total, 1);
        assertEquals(0, timer.getNewFrames(0.02));
    }
}
