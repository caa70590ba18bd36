/*
 * Holds a point of interest for ship AI, with an optional facing cone. The five-argument
 * constructor sets heading, tolerance and range and flags angularAspect; the short one gives only
 * a position.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;

public class Task
{
	Vec2f pos;
	float dir;
	float dirTolerance;
	float range;

	TaskType type;
	boolean angularAspect;
	int weight;

	public Task(Vec2<?> pos, float dir, float dirTolerance, float range, TaskType type)
	{
		this.pos = new Vec2f(1f, 1f).mul(pos);
		this.dir = dir;
		this.dirTolerance = dirTolerance;
		this.angularAspect = true;
		this.range = range;
		this.type = type;
	}

	public Task(Vec2<?> pos, TaskType type)
	{
		this.pos = new Vec2f(1f, 1f).mul(pos);
		this.angularAspect = false;
		this.type = type;
	}
}
