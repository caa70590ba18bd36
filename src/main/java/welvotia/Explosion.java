/*
 * Draws a circle at center that grows from 0 to finalSize as the timer's progress goes from 0 to
 * 1, with a white edge and a half-transparent fill in its colour, both fading out.
 */
package welvotia;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

/**
 * A blast that grows to finalSize world units and fades over its timer.
 */
public class Explosion {
	Color color;
	Vec2f center;
	float finalSize = 15;
	ProgressTimer timer = new ProgressTimer(1);

	public Explosion(Color color, Vec2d center) {
		this.color = color;
		this.center = new Vec2f(1, 1).mul(center);
	}

	public void render(ImmediateContent content) {
		float progress = (float) timer.getProgress();
		// 0.005 maps world units to screen units, so the full size of 15 becomes 0.075.
		content.drawCircle(center.mul(new Vec2f(0.005f, 0.005f)), finalSize * progress * 0.005f, 30,
				new Color(Color.WHITE, 1 - progress), new Color(color, (1 - progress) / 2));
	}
}
