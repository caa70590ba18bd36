package cyrator.input;

import static org.lwjgl.input.Keyboard.*;

/**
 * The keys the game reads, with their state from the events that the last Keyboard.update() read.
 */
public enum Key {
    R(KEY_R), E(KEY_E), ESC(KEY_ESCAPE), PAUSE(KEY_PAUSE), ENTER(KEY_RETURN), DELETE(KEY_DELETE), SPACE(KEY_SPACE),
    SHIFT(KEY_LSHIFT), UP(KEY_UP), LEFT(KEY_LEFT), RIGHT(KEY_RIGHT);

    final int code;
    boolean down, typed;

    Key(int code) {
        this.code = code;
    }

    public boolean isDown() {
        return down;
    }

    /** Went down in the events that the last Keyboard.update() read. */
    public boolean wasTyped() {
        return typed;
    }
}
