/*
 * Bootstraps and drives the engine: initiate marks the engine alive, installs a shutdown hook,
 * extracts the platform's native libraries into a versioned temp directory, creates audio and then
 * applies the launch configuration or a default display. update is the per-frame pump: it advances
 * display, audio and input and then updates and renders the current screen. loadNative depends on
 * libraryPath, which only setupNatives assigns, so extraction must run through initiate first.
 * getMaximumOpenGLVersion scans the LWJGL capability flags from newest to oldest.
 */
package cyrator.core;

import java.io.File;
import java.lang.reflect.Field;

import org.lwjgl.opengl.GLContext;

import cyrator.audio.Audio;
import cyrator.input.Keyboard;
import cyrator.input.Mouse;
import cyrator.surface.Screen;
import cyrator.util.io.Address;
import cyrator.util.io.IOUtil;

public class Core {
    public static final double VERSION = 2.01;
    /**
     * Set to true by initiate and to false by destroy; nothing else in this class reads it.
     */
    static boolean alive;
    public static Screen currentScreen;
    /**
     * Directory the natives are extracted to; it stays null until setupNatives runs, and
     * loadNative throws while it is unset.
     */
    private static String libraryPath;

    /**
     * The screen is stored before apply() runs, so code called from apply() already sees it as
     * currentScreen.
     */
    public static void applyScreen(Screen screen) {
        currentScreen = screen;
        screen.apply();
    }

    public static void update() throws Exception {
        // When the window is disabled, destroy only clears alive, and the rest of this frame still
        // runs.
        if (!Display.jFrame.isEnabled()) {
            destroy();
        }
        Display.update();
        Audio.update();
        // Input is polled after Display.update, and the screen's update then render use that fresh
        // keyboard and mouse state.
        Keyboard.update();
        Mouse.update();
        if (currentScreen != null) {
            currentScreen.update();
            currentScreen.render();
        }
    }

    /**
     * Refreshes only the keyboard; Game.update calls this at the end of each simulated step, so
     * key state is refreshed per step as well as per frame.
     */
    public static void updateInputs() {
        Keyboard.update();
    }

    public static void initiate(LaunchConfiguration config)
            throws ManagerException {
        alive = true;
        // The hook releases audio and then calls halt(0), which stops the JVM at once without
        // waiting for any other hooks.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    Audio.destroy();
                } catch (Exception e) {
                }
                Runtime.getRuntime().halt(0);
            }
        });
        // Natives are extracted before Audio.create because audio and display need the native
        // libraries on the library path.
        setupNatives();

        Audio.create();
        if (config != null) {
            config.apply();
        } else {
            // With no configuration, the display is started with zero for both arguments.
            Display.initiate(0, 0);
        }
    }

    public static void destroy() {
        alive = false;
    }

    /**
     * Picks an extraction directory, clears it, points both the Java and LWJGL library paths at it
     * and copies the natives for the detected OS and JVM bitness.
     */
    private static void setupNatives() throws ManagerException {
        /* Determine the temporary directory, where the files will be put */
        String tmpDirectory = System.getProperty("deployment.user.cachedir");

        // On Windows the JVM temp directory is always used, and backslashes become forward slashes
        // so the later path joins stay uniform.
        if (tmpDirectory == null || OS.current().equals(OS.WINDOWS)) {
            tmpDirectory = System.getProperty("java.io.tmpdir");
            tmpDirectory = tmpDirectory.replaceAll("\\\\", "/");
        }

        if (!tmpDirectory.endsWith("/")) {
            tmpDirectory += "/";
        }
        // The directory is versioned, e.g. ".../cyraTor/2.01", so different engine versions never
        // share native files.
        tmpDirectory += "cyraTor/" + VERSION;
        /* Create the library directory if necessary. */
        File libraryDirectoryFile = new File(tmpDirectory);

        // Files left from an earlier run are deleted, so loadNative, which copies only missing
        // files, writes fresh copies every start.
        if (libraryDirectoryFile.isDirectory()) {
            /* Empty this directory to remove any previous native lib versions */
            for (File file : libraryDirectoryFile.listFiles()) {
                if (!file.delete()) {
                }
            }
        }
        libraryDirectoryFile.mkdirs();
        libraryPath = tmpDirectory;

        /* Make sure that the java library path is set so that we can load the library. */
        try {
            // Clearing ClassLoader's cached sys_paths makes the JVM read the new java.library.path
            // again on the next native load; any reflection failure is ignored.
            System.setProperty("java.library.path", tmpDirectory);
            Field sysPathsField = ClassLoader.class
                    .getDeclaredField("sys_paths");
            sysPathsField.setAccessible(true);
            sysPathsField.set(null, null);
        } catch (Exception e) {
        }
        // LWJGL reads this property to find its own native libraries.
        System.setProperty("org.lwjgl.librarypath", tmpDirectory);

        /* Extract the natives for the operating system */
        switch (OS.current()) {
            case WINDOWS:
                System.out.println("Detecting Windows OS");
                // Bitness comes from sun.arch.data.model; any value other than "32" or "64" aborts
                // startup with a ManagerException.
                if (System.getProperty("sun.arch.data.model").equals("32")) {
                    loadNative(new Address("res://cyrator/natives/windows/lwjgl.dll"));
                    loadNative(new Address("res://cyrator/natives/windows/OpenAL32.dll"));
                } else if (System.getProperty("sun.arch.data.model")
                        .equals("64")) {
                    loadNative(new Address("res://cyrator/natives/windows/lwjgl64.dll"));
                    loadNative(new Address("res://cyrator/natives/windows/OpenAL64.dll"));
                } else {
                    throw new ManagerException(
                            "\"sun.arch.data.model\" not supported or not recognized");
                }
                break;

            case UNIX:
                System.out.println("Detecting Linux OS");
                if (System.getProperty("sun.arch.data.model").equals("32")) {
                    loadNative(new Address("res://cyrator/natives/linux/libjinput-linux.so"));
                    loadNative(new Address("res://cyrator/natives/linux/liblwjgl.so"));
                    loadNative(new Address("res://cyrator/natives/linux/libopenal.so"));
                } else if (System.getProperty("sun.arch.data.model")
                        .equals("64")) {
                    loadNative(new Address("res://cyrator/natives/linux/libjinput-linux64.so"));
                    loadNative(new Address("res://cyrator/natives/linux/liblwjgl64.so"));
                    loadNative(new Address("res://cyrator/natives/linux/libopenal64.so"));
                } else {
                    throw new ManagerException(
                            "\"sun.arch.data.model\" not supported or not recognized");
                }
                break;

            // macOS loads a single set of libraries with no bitness check.
            case MACOSX:
                System.out.println("Detecting Mac OS");
                loadNative(new Address("res://cyrator/natives/macosx/libjinput-osx.dylib"));
                loadNative(new Address("res://cyrator/natives/macosx/liblwjgl.dylib"));
                loadNative(new Address("res://cyrator/natives/macosx/openal.dylib"));
                break;

            default:
                throw new ManagerException(
                        "Operating system not supported or not recognized!");
        }
    }

    /**
     * Copies one bundled native into libraryPath under its original file name unless a file of
     * that name is already there; any I/O failure is rethrown as a ManagerException that names the
     * file.
     */
    public static void loadNative(Address nativePath) throws ManagerException {
        if (libraryPath != null && !libraryPath.equals("")) {
            String filename = nativePath.getPath().split("/")[nativePath
                    .getPath().split("/").length - 1];
            String filePath = libraryPath + "/" + filename;
            // Collapses the doubled slash produced when libraryPath already ends in '/' and
            // normalises backslashes.
            filePath = filePath.replaceAll("//", "/").replaceAll("\\\\", "/");

            try {
                if (!(new File(filePath)).isFile()) {
                    (new File(filePath)).createNewFile();
                    IOUtil.copyFile(nativePath, filePath);
                }

            } catch (Exception e) {
                throw new ManagerException("Unable to load native\""
                        + filename + "\": " + e.getLocalizedMessage());
            }
        } else {
            throw new ManagerException(
                    "Unable to use native extraction directory");
        }
    }

    /**
     * Returns the highest OpenGL version flagged as supported, or 0.0 when none of 1.1 to 4.4 are
     * set.
     */
    public static double getMaximumOpenGLVersion() {
        System.out.println();
        boolean versions[] = { GLContext.getCapabilities().OpenGL11,
                GLContext.getCapabilities().OpenGL12,
                GLContext.getCapabilities().OpenGL13,
                GLContext.getCapabilities().OpenGL14,
                GLContext.getCapabilities().OpenGL15,
                GLContext.getCapabilities().OpenGL20,
                GLContext.getCapabilities().OpenGL21,
                GLContext.getCapabilities().OpenGL30,
                GLContext.getCapabilities().OpenGL31,
                GLContext.getCapabilities().OpenGL32,
                GLContext.getCapabilities().OpenGL33,
                GLContext.getCapabilities().OpenGL40,
                GLContext.getCapabilities().OpenGL41,
                GLContext.getCapabilities().OpenGL42,
                GLContext.getCapabilities().OpenGL43,
                GLContext.getCapabilities().OpenGL44 };
        // Kept index-aligned with versions; e.g. if OpenGL21 is the highest true flag, index 6 is
        // hit first and 2.1 is returned.
        double versionNames[] = { 1.1, 1.2, 1.3, 1.4, 1.5, 2.0, 2.1, 3.0, 3.1, 3.2, 3.3,
                4.0, 4.1, 4.2, 4.3, 4.4 };
        for (int i = versions.length - 1; i >= 0; i--) {
            if (versions[i]) {
                return versionNames[i];
            }
        }
        return 0.0;
    }
}
