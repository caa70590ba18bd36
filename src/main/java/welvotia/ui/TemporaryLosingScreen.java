package welvotia.ui;

/**
 * Says the game is lost; a key or a click returns to the main menu.
 */
public class TemporaryLosingScreen extends TemporaryWinningScreen {

  public TemporaryLosingScreen() {
    super("your spawn portal is lost, game over");
  }
}
