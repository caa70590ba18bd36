/*
 * Runs a ship-loadout menu that takes over the screen from the running game and pauses its timer
 * while the player browses the team's ship types, edits a ship and commits it. The constructor
 * binds itself as screen content and builds a panel on the right 40% of the screen with a return
 * button, a modify button and a scroll pane of type selectors. update opens the editor on E or
 * modify. On Enter or return it starts a short slide-out, and when that finishes it turns the
 * selected ship into a new type, spawns it, rebinds the game and resumes its timer.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.gui.GUIGroup;
import cyrator.gui.GUIScrollPane;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Button;
import welvotia.ui.ShipTypeSelector;

public class ShipSelectorMenu extends ImmediateContent
{
	Game game;

	/**
	 * Drives the crossfade in render: past progress 0.5 the preview shows selectedShip instead of
	 * previousSelectedShip, and the black overlay's alpha sin(progress*180) peaks at exactly that
	 * switch, hiding the swap.
	 */
	public ProgressTimer selectionTransition = new ProgressTimer(0.5);

	/**
	 * Slide timer for the panel: 0.5 s while scrollIn is true, replaced by a 0.2 s timer with
	 * scrollIn false when leaving.
	 */
	ProgressTimer scroller = new ProgressTimer(0.5);
	boolean scrollIn = true;

	Button returnButton;
	Button modifyButton;

	GUIGroup gui;
	GUIScrollPane scrollPane;

	public Ship selectedShip;
	public Ship previousSelectedShip;

	public ShipSelectorMenu(Game game)
	{
		this.game = game;

		Core.currentScreen.bindContent(this);
		game.timer.pause();

		Vec2f aspect = Core.currentScreen.getAspect();

		// Group starts at x = 0.6*aspect.x and is 0.4*aspect.x wide; for an aspect of (1.6, 1)
		// that is x 0.96, width 0.64, full height.
		gui = new GUIGroup(new Vec2f(aspect.x - 0.4f * aspect.x, 0.0f), new Vec2f(0.4f * aspect.x, aspect.y), new Vec2f(1.0f, 1.0f));
		returnButton = new Button(new Vec2f(0.06f, 0.1f), new Vec2f(0.45f, 0.11f), "")
		{
			@Override
			public void render(Content content)
			{
				super.render(content);

				// Draws a right-pointing triangle centred in the button; all offsets use the
				// button width (z), so the arrow keeps its shape whatever the height.
				Vec4f bounds = screenBounds();
				((ImmediateContent) content).drawTriangle(new Vec2f(bounds.x + bounds.z / 2f - bounds.z * 0.1f, bounds.y + bounds.w / 2f - bounds.z * 0.1f),
				                                          new Vec2f(bounds.x + bounds.z / 2f - bounds.z * 0.1f, bounds.y + bounds.w / 2f + bounds.z * 0.1f),
				                                          new Vec2f(bounds.x + bounds.z / 2f + bounds.z * 0.1f, bounds.y + bounds.w / 2f),
				                                          Color.WHITE,
				                                          null);
			}
		};
		modifyButton = new Button(new Vec2f(0.06f, 0.49f), new Vec2f(0.45f, 0.11f), "modify");
		modifyButton.fontStretch = 1.3f;

		// The third vector's y is the pane's screen height over its screen width, since the pane
		// spans 0.3 of the group's width and its full height.
		scrollPane = new GUIScrollPane(new Vec2f(0.625f, 0.0f), new Vec2f(0.3f, 1.0f), new Vec2f(1.0f, aspect.y / (0.4f * aspect.x * 0.3f)));
		gui.addElement(scrollPane);

		gui.addElement(returnButton);
		gui.addElement(modifyButton);

		// Walks the types backwards so the last-added type, which commits append, gets i = 0 and
		// the top 1x1 cell at aspect().y - 1; each selector raises upperLimit, which render uses
		// as the scroll range.
		for (int i = 0; i < game.playerTeam.shipTypes.size(); i++)
		{
			ShipType type = game.playerTeam.shipTypes.get(game.playerTeam.shipTypes.size() - 1 - i);

			scrollPane.addElement(new ShipTypeSelector(new Vec4f(0.0f, scrollPane.aspect().y - i - 1.0f, 1.0f, 1.0f), type, game, this));
			scrollPane.upperLimit++;
		}

		// Gives the preview and the commit step a ship before any selector is clicked.
		selectedShip = new Ship(PlayerShip.defaultShipType, game.playerTeam, game.timer);
	}

	@Override
	public void update()
	{
		if (Key.E.wasTyped() || modifyButton.wasClicked()) new ShipEditor(this, selectedShip);

		gui.update();

		if (Key.ENTER.wasTyped() || returnButton.wasClicked())
		{
			scrollIn = false;
			// A fresh timer is reset so the 0.2 s exit slide starts from zero progress.
			scroller = new ProgressTimer(0.20);
			scroller.reset();
		}

		// Commits only after the exit slide has finished, so the panel is fully off-screen before
		// the game is rebound.
		if (!scrollIn && scroller.completed())
		{
			ShipType newShipType = new ShipType(selectedShip.deviceList);
			// Becoming the default makes it the starting ship of the next menu, and adding it to
			// the team list puts it at the top of the selector list.
			PlayerShip.defaultShipType = newShipType;

			game.playerTeam.shipTypes.add(newShipType);
			game.playerTeam.spawn.spawn(new PlayerShip(newShipType, game.playerTeam, game.timer));
			Core.currentScreen.bindContent(game);
			game.timer.unpause();
		}
	}

	@Override
	public void render()
	{
		// MathUtil.sin takes degrees here, so progress 0..1 maps to 0..1 on the way in and 1..0 on
		// the way out.
		float scroll = scrollIn ? MathUtil.sin((float) scroller.getProgress() * 90f) : 1f - MathUtil.sin((float) scroller.getProgress() * 90f);
		// Leaves scroll raised to the fifth power, e.g. 0.8 becomes about 0.33, so the panel moves
		// little at first and fast at the end.
		scroll *= scroll * scroll * scroll * scroll;

		Vec2f aspect = Core.currentScreen.getAspect();

		pushMatrix();
		translate(-(scroll * 0.2f), 0);
		game.render();
		popMatrix();

		pushMatrix();
		float size = 0.4f * aspect.x;
		// At scroll 0 the panel sits just past the right edge; at 1 it is fully in.
		translate(aspect.x - scroll * size, 0.0f);
		drawQuad(new Vec4f(0.0f, 0.0f, size, aspect.y), Color.BLACK, null);
		drawQuad(new Vec4f(0.0f, 0.0f, 0.005f, aspect.y), Color.WHITE, null);
		popMatrix();

		pushMatrix();
		translate(gui.screenPosition(new Vec2f(0.8f, 0.9f)).x, gui.screenPosition(new Vec2f(0.5f, 0.9f)).y);
		popMatrix();

		// Moves the GUI with the panel so the buttons slide along with the black backdrop.
		gui.setPos(new Vec2f(aspect.x - scroll * size, 0.0f));
		gui.render(this);

		Vec2f scrollBarPos = gui.screenPosition(new Vec2f(0.57f, 0.0f));
		drawQuad(new Vec4f(scrollBarPos.x, scrollBarPos.y, 0.02f, 1.0f), Color.WHITE, null);

		float scrollPos = scrollPane.getScrollPosition() / scrollPane.upperLimit;
		// Thumb height is the visible share of the list, capped at the full track; it is drawn
		// with negative height from 0.99 downward.
		float scrollBarHeight = MathUtil.min(scrollPane.aspect().y / scrollPane.upperLimit, 1.0f);
		drawQuad(new Vec4f(scrollBarPos.x + 0.005f, 0.99f - 0.98f * scrollPos, 0.01f, -(scrollBarHeight * 0.98f)), Color.BLACK, null);

		Vec2f pos = gui.screenPosition(new Vec2f(0.06f, 0.64f));
		// Preview box spans group coordinates (0.06, 0.64) to (0.51, 0.99), then height is forced
		// equal to width to make it square.
		Vec2f dim = gui.screenPosition(new Vec2f(0.51f, 0.99f)).sub(pos);
		dim.y = dim.x;

		drawQuad(new Vec4f(pos.x, pos.y, dim.x, dim.y), Color.WHITE, null);
		drawQuad(new Vec4f(pos.x + 0.01f, pos.y + 0.01f, dim.x - 0.02f, dim.y - 0.02f), Color.BLACK, null);

		pushMatrix();
		translate(pos.x + dim.x * 0.5f, pos.y + dim.y * 0.5f);
		// The scale divides by outerRange, so ships with a larger range are drawn smaller.
		if(selectedShip != null && selectionTransition.getProgress() > 0.5) selectedShip.render(this, dim.x / 4f / selectedShip.outerRange / 0.005f);
		else if(previousSelectedShip != null) previousSelectedShip.render(this, dim.x / 4f / previousSelectedShip.outerRange / 0.005f);
		popMatrix();

		drawQuad(new Vec4f(pos.x + 0.01f, pos.y + 0.01f, dim.x - 0.02f, dim.y - 0.02f), new Color(0f, 0f, 0f, MathUtil.sin((float) selectionTransition.getProgress() * 180f)), null);
	}
}
