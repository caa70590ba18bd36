/*
 * Models a projectile that flies straight at a fixed per-tick step and expires after a random
 * lifetime. The constructor turns a heading in degrees into a direction and adds the shooter's
 * speed. update moves and ages it. render draws a short streak in the team's shot colour at world
 * scale 0.005.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Shot
{
	Vec2f dir;
	Vec2f pos;
	float rot;
	float damage;
	int ticks;
	Ship origin;
	boolean alive = true;
	int lifetimeTicks;
	Team team;

	public Shot(Vec2f pos, float dir, Vec2<?> speed, float damage, Team team, Ship origin)
	{
		// Heading 0 points along +y because x uses sin and y uses cos.
		this.dir = new Vec2f(MathUtil.sin(dir), MathUtil.cos(dir)).add(speed);
		this.pos = pos.clone();
		rot = dir;
		this.damage = damage;
		this.origin = origin;
		this.team = team;
		// Lifetime falls in 250..499 ticks.
		lifetimeTicks = 250 + (int) (Math.random() * 250);
	}

	public void update()
	{
		pos.x += dir.x / 1.2;
		pos.y += dir.y / 1.2;
		ticks++;

		if (ticks > lifetimeTicks)
		{
			alive = false;
		}
	}

	public void render(ImmediateContent content)
	{
		content.pushMatrix();
		content.translate(pos.x * 0.005f, pos.y * 0.005f);
		content.rotate(rot);
		content.drawQuad(new Vec4f(-0.00125f, -0.00125f, 0.0025f, 0.024999999f),
		                 new Color[] {new Color(Color.BLACK, 0.0f), new Color(Color.BLACK, 0.0f), team.shotColor, team.shotColor},
		                 null);
		content.popMatrix();
	}

	public void destroy()
	{
		// Makes the next update push ticks past lifetimeTicks, so alive clears one tick later.
		ticks = lifetimeTicks;
	}
}
