/*
 * Shows a message centred near mid-height and binds a new MainMenu on the first frame with any
 * click or typed key; the protected constructor lets a subclass show other text.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.Main;

/**
 * Says the game is won; a key or a click returns to the main menu.
 */
public class TemporaryWinningScreen extends ImmediateContent {

  String text;

  public TemporaryWinningScreen() {
    this("system cleared, you won");
  }

  protected TemporaryWinningScreen(String text) {
    this.text = text;
  }

  public void update() {
    boolean typed = Mouse.wasClicked();
    // Every key is polled, so any typed key ends the screen.
    for(Key key : Key.values())
      typed |= key.wasTyped();
    if(typed)
      Core.currentScreen.bindContent(new MainMenu());
  }

  public void render() {
    float x = Core.currentScreen.getAspect().x / 2 - Main.font.getStringWidth(text) * 0.04f;
    drawString(text, Main.font, new Vec2f(x, 0.55f), 0.08f, Color.WHITE);
  }
}
