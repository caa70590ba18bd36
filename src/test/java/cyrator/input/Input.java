package cyrator.input;

import cyrator.math.vector.Vec2f;

/** Test helper: input as Keyboard.update and Mouse.update would read it from LWJGL's events. */
public class Input {
    public static void type(Key key) {
        key.down = true;
        key.typed = true;
    }

    public static void release(Key key) {
        key.down = false;
    }

    public static void releaseAll() {
        for (Key key : Key.values()) {
            release(key);
        }
        nextFrame();
    }

    public static void click(Vec2f position) {
        Mouse.x = position.x;
        Mouse.y = position.y;
        Mouse.clicked = true;
    }

    public static void wheel(Vec2f position, int notches) {
        Mouse.x = position.x;
        Mouse.y = position.y;
        Mouse.wheel = notches * 120;
    }

    /** Ends the frame: what was typed, clicked or turned is read. */
    public static void nextFrame() {
        Keyboard.update();
        Mouse.update();
    }
}
