package cyrator.input;

import cyrator.core.Display;

public class Keyboard {
    /** Reads LWJGL's keyboard events into the Key states; without a window there are none. */
    public static void update() {
        for (Key key : Key.values()) {
            key.typed = false;
        }
        if (Display.jFrame == null) {
            return;
        }
        while (org.lwjgl.input.Keyboard.next()) {
            for (Key key : Key.values()) {
                if (key.code == org.lwjgl.input.Keyboard.getEventKey()) {
                    key.down = org.lwjgl.input.Keyboard.getEventKeyState();
                    key.typed |= key.down;
                }
            }
        }
    }
}
