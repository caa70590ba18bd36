package welvotia;

import cyrator.core.Core;
import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

/**
 * Stars at random depths; the nearer ones drift further as the offset moves. They wrap around a
 * field twice the screen's size on each axis, so they fill it from its corner or its centre.
 */
public class StarBackground {
	static final int STARS = 300;

	float[] x = new float[STARS], y = new float[STARS], depth = new float[STARS];

	public StarBackground() {
		for (int i = 0; i < STARS; i++) {
			x[i] = (float) Math.random();
			y[i] = (float) Math.random();
			depth[i] = 0.1f + 0.9f * (float) Math.random();
		}
	}

	public void render(ImmediateContent content, Vec2<?> offset) {
		Vec2f field = Core.currentScreen.getAspect().mul(new Vec2f(2, 2));
		for (int i = 0; i < STARS; i++) {
			float starX = wrap(x[i] * field.x - offset.getX().floatValue() * 0.005f * depth[i], field.x) - field.x / 2;
			float starY = wrap(y[i] * field.y - offset.getY().floatValue() * 0.005f * depth[i], field.y) - field.y / 2;
			float size = 0.003f * depth[i];
			content.drawQuad(new Vec4f(starX, starY, size, size), new Color(Color.WHITE, depth[i]), null);
		}
	}

	private static float wrap(float value, float range) {
		return (value % range + range) % range;
	}
}
