/*
 * Rebuilds, from empty on each call, what one team sees as threats and targets. Every ship of
 * another team becomes a threat along its heading (tolerance 30, range 300) and a target jittered
 * up to 10 units per axis. Every spawn held by another team becomes both, with tolerance 360 and
 * range 70.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;

public class TaskMap
{
	ArrayList<Task> threats = new ArrayList<>();
	ArrayList<Task> targets = new ArrayList<>();
	ArrayList<Task> objects = new ArrayList<>();

	public void recalculate(ArrayList<Ship> ships, DroppedDeviceMap parts, Team affectedTeam, Team[] teams)
	{
		threats.clear();
		targets.clear();
		objects.clear();

		for (int i = 0; i < ships.size(); i++)
		{
			Ship ship = ships.get(i);

			if (ship.team != affectedTeam)
			{
				threats.add(new Task(ship.pos, ship.rot, 30, 300, TaskType.THREAT));
				targets.add(new Task(ship.pos.add(new Vec2f((float) Math.random() * 2 - 1, (float) Math.random() * 2 - 1).mul(new Vec2f(10f, 10f))), TaskType.TARGET));
			}
		}

		for (Team team : teams)
		{
			if (team.spawn.currentTeam != affectedTeam)
			{
				threats.add(new Task(team.spawn.center, 0f, 360, Spawn.RADIUS * 3.5f, TaskType.THREAT));
				targets.add(new Task(team.spawn.center, 0f, 360, Spawn.RADIUS * 3.5f, TaskType.TARGET));
			}
		}
	}
}
