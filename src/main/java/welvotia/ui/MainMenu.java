/*
 * Draws and drives the title screen: a scrolling star field, a framed title, four menu buttons and
 * a full-screen fade. The menu fades in on creation. Choosing play or quit starts a fade-out, and
 * once the fade timer completes the latched click flag decides whether to open the ship editor for
 * a new paused game or end the program. Escape skips the menus and starts a game at once with a
 * default ship.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.font.Fontset;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.time.Time;
import cyrator.util.Color;

import welvotia.Game;
import welvotia.Main;
import welvotia.PlayerShip;
import welvotia.ShipEditor;
import welvotia.ShipSelectorMenu;
import welvotia.ShipType;
import welvotia.StarBackground;

public class MainMenu extends ImmediateContent {

  StarBackground background;
  Button playButton;
  Button optionsButton;
  Button quitButton;
  Button tutorialButton;

  ProgressTimer fade;
  boolean fadeIn = true;

  public MainMenu() {
    fade = new ProgressTimer(0.5);

    Vec2f screenSize = Core.currentScreen.getAspect();

    background = new StarBackground();

    playButton = mainMenuButton("play", 3, screenSize);
    tutorialButton = mainMenuButton("introduction", 2, screenSize);
    optionsButton = mainMenuButton("options", 1, screenSize);
    quitButton = mainMenuButton("quit", 0, screenSize);

    tutorialButton.enabled = false;
  }

  public void render() {
    // The scroll offset rises 500 units per 10 seconds, e.g. 20000 ms gives 1000, and wraps every
    // 10,000,000 ms.
    background.render(this, new Vec2f(0, Time.millis() % 10000000L / 10000f * 500));

    Vec2f screenSize = Core.currentScreen.getAspect();
    drawQuad(new Vec4f(screenSize.x * 0.6f, 0, screenSize.x / 2, 1), Color.WHITE, null);
    // The black panel is drawn 0.005 to the right of the white one, leaving a thin white border
    // line.
    drawQuad(new Vec4f(screenSize.x * 0.6f + 0.005f, 0, screenSize.x / 2, 1), Color.BLACK, null);

    playButton.render(this);
    optionsButton.render(this);
    quitButton.render(this);
    tutorialButton.render(this);

    float fontWidth = Fontset.get("waukegan").getStringWidth(Main.gameTitle.toLowerCase());

    // White-then-black pairs, each black quad slightly inset, draw outlined frames sized from the
    // title's width at scale 0.1.
    drawQuad(new Vec4f(screenSize.x * 0.6f, 0.76f, fontWidth * 0.1f - (screenSize.x * 0.6f - 0.8f) + 0.03f, 0.18f), Color.WHITE, null);
    drawQuad(new Vec4f(screenSize.x * 0.6f, 0.765f, fontWidth * 0.1f - (screenSize.x * 0.6f - 0.8f) + 0.025f, 0.17f), Color.BLACK, null);
    drawQuad(new Vec4f(0.78f, 0.77f, fontWidth * 0.1f + 0.04f, 0.16f), Color.WHITE, null);
    drawQuad(new Vec4f(0.79f, 0.78f, fontWidth * 0.1f + 0.02f, 0.14f), Color.BLACK, null);
    drawQuad(new Vec4f(0.9f, 0.935f, fontWidth * 0.1f - 0.1f, 0.1f), Color.WHITE, null);
    drawQuad(new Vec4f(0.905f, 0.94f, fontWidth * 0.1f - 0.1f, 0.1f), Color.BLACK, null);
    drawString(Main.gameTitle.toLowerCase(), Fontset.get("waukegan"), new Vec2f(0.8f, 0.9f), 0.1f, Color.WHITE);

    //screen fade
    drawQuad(new Vec4f(0, 0, screenSize.x, screenSize.y), new Color(Color.BLACK, fadeIn ? 1 - (float) fade.getProgress() : 2 * (float) fade.getProgress()), null);
    // Drawn after the fade so this white edge stays visible over the black overlay.
    drawQuad(new Vec4f(screenSize.x * 0.6f, 0, 1, -0.005f), Color.WHITE, null);
  }

  public void update() {
    if(Key.ESC.isDown()) {
      Game game = new Game();
      Core.currentScreen.bindContent(game);

      // Shortcut: starts a game directly with a minion player ship, bypassing selector and editor.
      game.playerTeam.spawn.spawn(new PlayerShip(ShipType.MINION, game.playerTeam, game.timer));
    }

    if(playButton.wasClicked()) {
      fadeIn = false;
      fade.reset();
    }
    if(quitButton.wasClicked()) {
      fadeIn = false;
      fade.reset();
    }
    if(optionsButton.wasClicked()) {
      new OptionsMenu(this);
    }

    // The action waits until the fade-out is finished; hasBeenClicked records which button started
    // it.
    if(!fadeIn && fade.completed()) {
      if(playButton.hasBeenClicked) {
        Game game = new Game();
        ShipSelectorMenu menu = new ShipSelectorMenu(game);
        // The game is paused while the player is in the editor and selector menus.
        game.timer.pause();

        new ShipEditor(this, menu.selectedShip) {
          @Override
          public void update() {
            super.update();
            // Once the editor's transition finishes, it returns to the ship selector instead of to
            // this menu.
            if(scroller.completed() && returnContent instanceof MainMenu)
              returnContent = menu;
          }
        };
      }

      if(quitButton.hasBeenClicked)
        Core.destroy();
    }

    // Buttons update last, so click checks above see the previous frame's state.
    playButton.update();
    tutorialButton.update();
    optionsButton.update();
    quitButton.update();
  }

  private Button mainMenuButton(String text, int height, Vec2f screenSize) {
    // Buttons stack upward from 0.2 of screen height in 0.125 steps, e.g. index 3 sits at 0.575.
    return new Button(new Vec2f(screenSize.x * 0.5625f, screenSize.y * (0.2f + height * 0.125f)), new Vec2f(screenSize.x / 2f * 0.75f, screenSize.y * 0.105f), text) {

      public void update() {
        super.update();

        // Eases the offset a quarter of the way to its target each frame: hovered from 0 gives
        // -0.0025, then about -0.0044.
        offset.x = ((isHovered() ? -0.01f: 0) + offset.x * 3) / 4;
        // Latched; nothing in this menu clears it again.
        if(wasClicked())
          hasBeenClicked = true;
      }
    };
  }

}
