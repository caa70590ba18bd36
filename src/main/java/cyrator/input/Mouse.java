package cyrator.input;

import cyrator.core.Display;
import cyrator.math.vector.Vec2f;

/**
 * The mouse in screen units (height 1, y up), with the left-button clicks and wheel turns of the
 * events that the last update() read.
 */
public class Mouse {
    static float x, y;
    static boolean clicked;
    static int wheel;

    public static void update() {
        clicked = false;
        wheel = 0;
        if (Display.jFrame == null) {
            return;
        }
        while (org.lwjgl.input.Mouse.next()) {
            clicked |= org.lwjgl.input.Mouse.getEventButton() == 0 && org.lwjgl.input.Mouse.getEventButtonState();
            wheel += org.lwjgl.input.Mouse.getEventDWheel();
        }
        x = (float) org.lwjgl.input.Mouse.getX() / Display.height;
        y = (float) org.lwjgl.input.Mouse.getY() / Display.height;
    }

    public static Vec2f getPosition() {
        return new Vec2f(x, y);
    }

    public static boolean wasClicked() {
        return clicked;
    }

    /** Wheel notches turned since the last update, positive away from the user. */
    public static float getWheel() {
        return wheel / 120f;
    }
}
