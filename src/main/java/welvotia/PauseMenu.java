/*
 * Binding itself and pausing the game's timer on construction replaces the game on screen. Each
 * frame it draws the still game under a dark veil with the buttons. ESC, PAUSE or resume binds the
 * game again and unpauses, while main menu binds a new MainMenu.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.ui.Button;
import welvotia.ui.MainMenu;

/**
 * Stops the game and shows it dimmed under two buttons: resume, or leave to the main menu.
 */
public class PauseMenu extends ImmediateContent {
	Game game;
	Button resumeButton;
	Button menuButton;

	public PauseMenu(Game game) {
		this.game = game;
		Core.currentScreen.bindContent(this);
		// Pausing game.timer stops what runs on it while this menu is bound; only the resume
		// branch of update unpauses it.
		game.timer.pause();

		Vec2f aspect = Core.currentScreen.getAspect();
		resumeButton = new Button(new Vec2f(aspect.x / 2 - 0.25f, 0.52f), new Vec2f(0.5f, 0.1f), "resume");
		menuButton = new Button(new Vec2f(aspect.x / 2 - 0.25f, 0.38f), new Vec2f(0.5f, 0.1f), "main menu");
	}

	@Override
	public void update() {
		if (Key.ESC.wasTyped() || Key.PAUSE.wasTyped() || resumeButton.wasClicked()) {
			Core.currentScreen.bindContent(game);
			game.timer.unpause();
		} else if (menuButton.wasClicked()) {
			Core.currentScreen.bindContent(new MainMenu());
		}
	}

	@Override
	public void render() {
		game.render();
		drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, 0.6f), null);
		resumeButton.render(this);
		menuButton.render(this);
	}
}
