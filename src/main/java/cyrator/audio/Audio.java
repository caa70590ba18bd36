/*
 * Opens OpenAL through LWJGL with create, turns a pending OpenAL error into a ManagerException
 * carrying the numeric code in update, and closes it again with destroy. A create failure keeps
 * only the LWJGL message text.
 */
package cyrator.audio;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

import cyrator.core.ManagerException;

/**
 * OpenAL through LWJGL.
 */
public class Audio {
    public static void create() throws ManagerException {
        try {
            AL.create();
        } catch (LWJGLException e) {
            throw new ManagerException("Unable to open audio: " + e.getLocalizedMessage());
        }
    }

    /** Reports an error that OpenAL met since the last frame. */
    public static void update() throws ManagerException {
        int error = AL10.alGetError();
        if (error != AL10.AL_NO_ERROR) {
            throw new ManagerException("OpenAL error " + error);
        }
    }

    public static void destroy() {
        AL.destroy();
    }
}
