package welvotia.ui;

import cyrator.gui.GUIElement;
import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.Main;

/**
 * A framed label that can be clicked; a disabled one is greyed and never clicked.
 */
public class Button extends GUIElement {

  String text;
  public float fontStretch = 1;
  public Vec2f offset = new Vec2f(0, 0);
  public boolean enabled = true;
  public boolean hasBeenClicked;

  public Button(Vec2f position, Vec2f size, String text) {
    super(position, size);
    this.text = text;
  }

  /** Enabled, hovered and clicked this frame. */
  public boolean wasClicked() {
    return enabled && isHovered() && Mouse.wasClicked();
  }

  public void render(Content content) {
    ImmediateContent immediateContent = (ImmediateContent) content;
    Vec4f bounds = screenBounds();
    bounds.x += offset.x;
    bounds.y += offset.y;
    Color color = enabled ? Color.WHITE : Color.LIGHT_GRAY.dim(0.5f);

    immediateContent.drawQuad(bounds, color, null);
    immediateContent.drawQuad(new Vec4f(bounds.x + 0.005f, bounds.y + 0.005f, bounds.z - 0.01f, bounds.w - 0.01f), Color.BLACK, null);
    // The label is half the button's height, centred.
    float size = bounds.w / 2;
    float width = Main.font.getStringWidth(text) * size * fontStretch;
    immediateContent.drawString(text, Main.font, new Vec2f(bounds.x + (bounds.z - width) / 2, bounds.y + (bounds.w + size) / 2), size, fontStretch, color);
  }
}
