/*
 * JUnit tests on Core. One clicks the main menu at 0.6 of the width and 0.25 high, then checks
 * that Core.alive stays true until the fade time has passed. The other checks that loadNative
 * throws before setupNatives, that setupNatives copies the bundled Linux library into the temp
 * folder, and that a missing resource still throws.
 */
package cyrator.core;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;

import cyrator.input.Input;
import cyrator.math.vector.Vec2f;
import cyrator.surface.TestScreen;
import cyrator.util.io.Address;
import welvotia.ui.MainMenu;

public class CoreTest {
    @Test
    public void quitFadesOutThenEndsTheEngine() throws Exception {
        TestScreen screen = TestScreen.install();
        MainMenu menu = new MainMenu();
        screen.bindContent(menu);
        Core.alive = true;

        Input.click(new Vec2f(screen.getAspect().x * 0.6f, 0.25f));
        menu.update();
        Input.nextFrame();
        menu.update();
        assertTrue("the fade runs first", Core.alive);
        // After 600 ms the fade is over, so the next update ends the engine.
        Thread.sleep(600);
        menu.update();
        assertFalse(Core.alive);
    }

    @Test
    public void loadNativeRefusesWithoutFolderThenCopiesBundledNative() throws Exception {
        Address lwjgl = new Address("res://cyrator/natives/linux/liblwjgl64.so");
        assertThrows(ManagerException.class, () -> Core.loadNative(lwjgl));

        Method setupNatives = Core.class.getDeclaredMethod("setupNatives");
        // setupNatives is private, so reflection makes it callable.
        setupNatives.setAccessible(true);
        setupNatives.invoke(null);
        File copy = new File(System.getProperty("java.io.tmpdir"), "cyraTor/" + Core.VERSION + "/liblwjgl64.so");
        assertTrue(copy.isFile());
        assertTrue(copy.length() > 100000);

        assertThrows(ManagerException.class, () -> Core.loadNative(new Address("res://cyrator/natives/linux/missing.so")));
    }
}
