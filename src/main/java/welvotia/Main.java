package welvotia;

import cyrator.core.Core;
import cyrator.core.LaunchConfiguration;
import cyrator.font.Fontset;
import cyrator.surface.Screen;

import welvotia.ui.MainMenu;

/**
 * The start: opens the window on the main menu and runs frames until the engine ends the program.
 */
public class Main {
	public static String gameTitle = "Welvotia";
	public static Fontset font = Fontset.get("waukegan");

	public static void main(String[] args) throws Exception {
		Core.initiate(new LaunchConfiguration(gameTitle, 1280, 720));
		System.out.println("OpenGL " + Core.getMaximumOpenGLVersion());
		Core.applyScreen(new Screen());
		Core.currentScreen.bindContent(new MainMenu());
		while (true) {
			Core.update();
		}
	}
}
