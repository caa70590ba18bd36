package welvotia;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * A spark of an engine's drive track: it starts behind the engine and drifts back against the
 * ship's heading, fading out.
 */
public class DriveParticle {
	static final int LIFETIME = 60;

	Vec2f dir;
	Vec2d pos;
	float rot;
	int lifetimeTicks = LIFETIME;

	public DriveParticle(Vec2f dir, Vec2d pos, float rot, Vec2i source) {
		float sin = MathUtil.sin(rot), cos = MathUtil.cos(rot);
		this.dir = dir;
		this.rot = rot;
		// Half a cell behind the engine, turned like the ship's cells.
		this.pos = new Vec2d(cos * source.x + sin * (source.y - 0.5f), -sin * source.x + cos * (source.y - 0.5f)).add(pos);
	}

	public void tick() {
		pos = pos.sub(dir);
		lifetimeTicks--;
	}

	public void render(ImmediateContent content, Team team) {
		float life = lifetimeTicks / (float) LIFETIME;
		content.pushMatrix();
		content.translate((float) pos.x * 0.005f, (float) pos.y * 0.005f);
		content.rotate(rot);
		content.drawQuad(new Vec4f(-0.2f * life, -0.2f * life, 0.4f * life, 0.4f * life).mul(new Vec4f(0.005f, 0.005f, 0.005f, 0.005f)),
				new Color(team.driveTrackColor, life), null);
		content.popMatrix();
	}
}
