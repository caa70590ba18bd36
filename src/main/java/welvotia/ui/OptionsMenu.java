/*
 * Binds itself on construction and reads clicks each frame. It changes Options.spawnRate, a static
 * the game reads, or binds the given MainMenu again; render shows the current rate above the
 * buttons.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.Main;

/**
 * Changes the spawn rate in steps of 0.25 within 0 to 2; back returns to the main menu.
 */
public class OptionsMenu extends ImmediateContent {

  MainMenu mainMenu;
  Button lessButton;
  Button moreButton;
  Button backButton;

  public OptionsMenu(MainMenu mainMenu) {
    this.mainMenu = mainMenu;
    Core.currentScreen.bindContent(this);

    float x = Core.currentScreen.getAspect().x / 2;
    lessButton = new Button(new Vec2f(x - 0.3f, 0.45f), new Vec2f(0.25f, 0.1f), "less");
    moreButton = new Button(new Vec2f(x + 0.05f, 0.45f), new Vec2f(0.25f, 0.1f), "more");
    backButton = new Button(new Vec2f(x - 0.15f, 0.2f), new Vec2f(0.3f, 0.1f), "back");
  }

  public void update() {
    // The clamp keeps the rate at 0 or above: from 0, less gives max(0, -0.25) = 0.
    if(lessButton.wasClicked())
      Options.spawnRate = Math.max(0, Options.spawnRate - 0.25f);
    if(moreButton.wasClicked())
      Options.spawnRate = Math.min(2, Options.spawnRate + 0.25f);
    if(backButton.wasClicked())
      Core.currentScreen.bindContent(mainMenu);
  }

  public void render() {
    String text = "spawn rate " + Options.spawnRate;
    // The string width times 0.04, half the 0.08 text size, is subtracted so the text is centred
    // on the screen's middle.
    float x = Core.currentScreen.getAspect().x / 2 - Main.font.getStringWidth(text) * 0.04f;
    drawString(text, Main.font, new Vec2f(x, 0.7f), 0.08f, Color.WHITE);
    lessButton.render(this);
    moreButton.render(this);
    backButton.render(this);
  }
}
