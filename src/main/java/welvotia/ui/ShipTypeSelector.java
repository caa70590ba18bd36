/*
 * Shows one ShipType as a framed cell of a list. update turns a click into a new Ship of that type
 * for the player's team, and render draws the frame, white when hovered, with the design's devices
 * scaled to fit.
 */
package welvotia.ui;

import java.util.ArrayList;

import cyrator.gui.GUIElement;
import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.Device;
import welvotia.Game;
import welvotia.Ship;
import welvotia.ShipSelectorMenu;
import welvotia.ShipType;

/**
 * A cell of the selector's list that shows a design; a click makes it the menu's selected ship.
 */
public class ShipTypeSelector extends GUIElement {

  ShipType type;
  Game game;
  ShipSelectorMenu menu;

  public ShipTypeSelector(Vec4f bounds, ShipType type, Game game, ShipSelectorMenu menu) {
    super(new Vec2f(bounds.x, bounds.y), new Vec2f(bounds.z, bounds.w));
    this.type = type;
    this.game = game;
    this.menu = menu;
  }

  public void update() {
    if(isHovered() && Mouse.wasClicked()) {
      // Each click builds a new Ship and restarts selectionTransition, even when the same type is
      // already selected.
      menu.previousSelectedShip = menu.selectedShip;
      menu.selectedShip = new Ship(type, game.playerTeam, game.timer);
      menu.selectionTransition.reset();
    }
  }

  public void render(Content content) {
    ImmediateContent immediateContent = (ImmediateContent) content;
    Vec4f bounds = screenBounds();
    immediateContent.drawQuad(bounds, isHovered() ? Color.WHITE : Color.LIGHT_GRAY.dim(0.5f), null);
    immediateContent.drawQuad(new Vec4f(bounds.x + 0.005f, bounds.y + 0.005f, bounds.z - 0.01f, bounds.w - 0.01f), Color.BLACK, null);

    // The design is drawn at a scale that fits its farthest device in the cell.
    ArrayList<Device> devices = type.getDevices();
    // Starting at 1 keeps a span of at least five cells, so a lone core is not drawn huge.
    int range = 1;
    for(Device device : devices)
      range = Math.max(range, Math.max(Math.abs(device.gridPosition.x), Math.abs(device.gridPosition.y)));
    // The width holds 2 * range + 3 cells: a device at 2 gives 7, so each cell is a seventh of the
    // width, with a cell and a half of margin on each side.
    float cell = bounds.z / (2 * range + 3);
    for(Device device : devices)
      immediateContent.drawQuad(new Vec4f(bounds.x + bounds.z / 2 + (device.gridPosition.x - 0.45f) * cell,
          bounds.y + bounds.w / 2 + (device.gridPosition.y - 0.45f) * cell, 0.9f * cell, 0.9f * cell), device.type.color, null);
  }
}
