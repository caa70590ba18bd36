/*
 * The constructor binds the editor and puts the type buttons and return button in one GUIGroup.
 * update slides that group by scroll(), picks types and rounds clicks to grid cells for toggle.
 * render draws returnContent, then the panel and grid shifted to the group's x, then the buttons
 * with colour chips.
 */
package welvotia;

import static cyrator.math.vector.Vector.*;

import cyrator.core.Core;
import cyrator.gui.GUIGroup;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Button;

/**
 * A panel that slides in from the left over returnContent with the ship's cells: a click puts the
 * picked device type on an empty cell or takes a device off, never the core. Return or ENTER slides
 * it out and binds returnContent again.
 */
public class ShipEditor extends ImmediateContent {
	/**
	 * Cells from -5 to 5 on each axis, an 11 by 11 grid, can be edited; clicks outside it are
	 * ignored.
	 */
	static final int RANGE = 5;
	static final float CELL = 0.06f, GRID_Y = 0.55f;
	static final DeviceType[] TYPES = ShipType.ADDABLE;

	protected Content returnContent;
	protected ProgressTimer scroller = new ProgressTimer(0.5);
	boolean scrollIn = true;

	Ship ship;
	DeviceType pickedType = DeviceType.CANNON;
	GUIGroup gui;
	Button[] typeButtons = new Button[TYPES.length];
	Button returnButton;

	public ShipEditor(Content returnContent, Ship ship) {
		this.returnContent = returnContent;
		this.ship = ship;
		Core.currentScreen.bindContent(this);

		gui = new GUIGroup(new Vec2f(0, 0), new Vec2f(width(), 1), new Vec2f(1, 1));
		for (int i = 0; i < TYPES.length; i++) {
			typeButtons[i] = new Button(new Vec2f(0.05f + i * 0.23f, 0.05f), new Vec2f(0.2f, 0.08f), TYPES[i].name().toLowerCase());
			gui.addElement(typeButtons[i]);
		}
		returnButton = new Button(new Vec2f(0.77f, 0.05f), new Vec2f(0.18f, 0.08f), "return");
		gui.addElement(returnButton);
	}

	private float width() {
		return 0.6f * Core.currentScreen.getAspect().x;
	}

	/** 0 to 1 as the panel slides in, 1 to 0 as it slides out. */
	private float scroll() {
		// Progress from 0 to 1 maps to 0 to 90 degrees, so the sine eases the slide toward its
		// end; halfway gives about 0.71.
		float sin = MathUtil.sin((float) scroller.getProgress() * 90f);
		return scrollIn ? sin : 1 - sin;
	}

	@Override
	public void update() {
		// The group sits (1 - scroll) panel widths to the left: fully hidden at 0 and at x = 0 at
		// 1.
		gui.setPos(new Vec2f(-(1 - scroll()) * width(), 0));
		gui.update();
		// While sliding out, no edits are taken, and returnContent is bound only once the short
		// scroller completes.
		if (!scrollIn) {
			if (scroller.completed()) Core.currentScreen.bindContent(returnContent);
			return;
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (typeButtons[i].wasClicked()) pickedType = TYPES[i];
			typeButtons[i].offset.y = pickedType == TYPES[i] ? 0.01f : 0;
		}
		if (Mouse.wasClicked()) {
			Vec2f mouse = Mouse.getPosition().sub(vec2f(gui.screenBounds().x + width() / 2, GRID_Y));
			// Adding 0.5 before flooring rounds to the nearest cell: a mouse 0.08 right of centre
			// gives 0.08 / 0.06 + 0.5 = 1.83, which is cell 1.
			Vec2i cell = vec2i(MathUtil.floorOf(mouse.x / CELL + 0.5f), MathUtil.floorOf(mouse.y / CELL + 0.5f));
			if (Math.abs(cell.x) <= RANGE && Math.abs(cell.y) <= RANGE) toggle(cell);
		}
		if (Key.ENTER.wasTyped() || returnButton.wasClicked()) {
			scrollIn = false;
			// A new 0.2 second timer restarts scroll(), which now runs from 1 down to 0.
			scroller = new ProgressTimer(0.2);
		}
	}

	/** Cells cut off from the core by a change drop off in ship.recalculate(). */
	private void toggle(Vec2i cell) {
		// An empty cell gets pickedType and a filled one is emptied, in both the map and the list;
		// a click on the core at (0, 0) only recalculates.
		Device device = ship.deviceMap.get(cell);
		if (device == null) {
			device = new Device(pickedType, cell);
			ship.deviceMap.put(cell, device);
			ship.deviceList.add(device);
		}
		else if (!cell.equals(vec2i(0, 0))) {
			ship.deviceMap.remove(cell);
			ship.deviceList.remove(device);
		}
		ship.recalculate();
	}

	@Override
	public void render() {
		returnContent.render();

		pushMatrix();
		translate(gui.screenBounds().x, 0);
		drawQuad(new Vec4f(0, 0, width(), 1), Color.BLACK, null);
		drawQuad(new Vec4f(width() - 0.005f, 0, 0.005f, 1), Color.WHITE, null);
		translate(width() / 2, GRID_Y);
		for (int x = -RANGE; x <= RANGE; x++) {
			for (int y = -RANGE; y <= RANGE; y++) {
				Device device = ship.deviceMap.get(vec2i(x, y));
				drawQuad(new Vec4f((x - 0.45f) * CELL, (y - 0.45f) * CELL, 0.9f * CELL, 0.9f * CELL),
						device == null ? new Color(Color.WHITE, 0.08f) : device.type.color, null);
			}
		}
		popMatrix();

		gui.render(this);
		for (int i = 0; i < TYPES.length; i++) {
			Vec4f bounds = typeButtons[i].screenBounds();
			// A colour chip sits left of each label and rises with its button's offset when that
			// type is picked.
			drawQuad(new Vec4f(bounds.x + 0.015f, bounds.y + typeButtons[i].offset.y + bounds.w / 2 - 0.01f, 0.02f, 0.02f), TYPES[i].color, null);
		}
	}
}
