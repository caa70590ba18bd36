/*
 * Draws a translucent black disc with a white rim at the current origin, and a dot for each ship
 * at its offset from the viewport scaled by SCALE; every part shares one alpha.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

/**
 * A zoomed-out map of the ships around the view, in their teams' colours, faded in and out.
 */
public class RadarView {
	static final float SCALE = 0.0007f, RADIUS = 0.45f;

	ProgressTimer fadeIn = new ProgressTimer(0.5);
	ProgressTimer fadeOut = new ProgressTimer(0.5);

	public void render(ImmediateContent content, ArrayList<Ship> ships, Vec2d viewport) {
		// Alpha is fadeIn's progress times what remains of fadeOut, so progress values of 0.5 and
		// 0.2 give 0.4.
		float alpha = (float) (fadeIn.getProgress() * (1 - fadeOut.getProgress()));
		content.drawCircle(new Vec2f(0, 0), RADIUS, 60, new Color(Color.BLACK, 0.8f * alpha));
		content.drawRing(new Vec2f(0, 0), RADIUS, RADIUS + 0.003f, 60, new Color(Color.WHITE, alpha), new Color(Color.WHITE, alpha));
		for (int i = 0; i < ships.size(); i++) {
			Ship ship = ships.get(i);
			// A ship 500 world units right of the view lands at 0.35, inside RADIUS 0.45.
			Vec2d pos = ship.pos.sub(viewport).mul(new Vec2f(SCALE, SCALE));
			content.drawCircle(new Vec2f((float) pos.x, (float) pos.y), 0.006f, 8, new Color(ship.team.shieldColor, alpha));
		}
	}
}
