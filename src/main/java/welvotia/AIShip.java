/*
 * Steers a computer-controlled ship once per simulation step using its team's task map. Each step
 * picks one task by priority: a threat aimed at this ship, otherwise the nearest target or object,
 * otherwise a random point. It then evades, or turns toward the goal and thrusts, and fires when
 * any target lies ahead within range. A ship with no engines or no cannons starts
 * self-destruction.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.util.MathUtil;

public class AIShip extends Ship {

	Ship targetedShip;
	Task currentTask;
	boolean moved;

	/**
	 * The given position is added to the one the Ship constructor set, so it acts as an offset,
	 * while the rotation is replaced.
	 */
	public AIShip(ShipType type, Team team, DeltaTimer timer, Vec2f pos, float rot) {
		super(type, team, timer);
		this.pos.x += pos.x;
		this.pos.y += pos.y;
		this.rot = rot;
	}

	public void update(Game game, ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Ship> ships, ArrayList<Explosion> explosions) {
		super.update(game, shots, droppedDevices, explosions, game.timer);
		// A ship that can no longer move or shoot self-destructs but still runs the rest of this
		// step.
		if (engines.size() <= 0 || cannons.size() <= 0) {
			selfDestruct();
		}
		Task selectedTask = null;
		// Threats come first; the first one counts when this ship lies within its range and the
		// bearing from the threat to this ship is within dirTolerance degrees of the threat's
		// heading.
		for (int i = 0; i < team.taskMap.threats.size() && selectedTask == null; i++) {
			Task task = team.taskMap.threats.get(i);
			// Tasks lying exactly at this ship's own position are skipped in every search.
			if (!task.pos.equals(pos) && MathUtil.distance(task.pos, pos) < task.range
					&& MathUtil.positive(MathUtil.shortestAngle(task.dir, MathUtil.relativeAngle(task.pos, pos))) < task.dirTolerance) {
				selectedTask = task;
			}
		}
		if (selectedTask == null) {
			for (int i = 0; i < team.taskMap.targets.size(); i++) {
				Task task = team.taskMap.targets.get(i);
				// A task replaces the current choice only when it is closer than the chosen one,
				// so after both loops the nearest target or object wins, and targets are searched
				// before objects.
				if (!task.pos.equals(pos) && (selectedTask == null || MathUtil.disInRange(task.pos, pos, MathUtil.distance(selectedTask.pos, pos)))) {
					selectedTask = task;
				}
			}
			for (int i = 0; i < team.taskMap.objects.size(); i++) {
				Task task = team.taskMap.objects.get(i);
				if (!task.pos.equals(pos) && (selectedTask == null || MathUtil.disInRange(task.pos, pos, MathUtil.distance(selectedTask.pos, pos)))) {
					selectedTask = task;
				}
			}
		}
		if (selectedTask == null) {
			// With nothing else to do, the ship wanders toward a random point in the square from
			// -300 to 300 on each axis.
			selectedTask = new Task(new Vec2f(-300 + (float) Math.random() * 600, -300 + (float) Math.random() * 600), TaskType.OBJECT);
		}

		// evade a threat with a random move and turns
		if (selectedTask.type == TaskType.THREAT) {
			// Scaling by 2.9999 and truncating yields 0, 1 or 2; case 0 moves and then runs both
			// rotation blocks, case 1 runs both, and case 2 runs only the last.
			switch ((int) (Math.random() * 2.9999)) {
			case 0:
				move();
			case 1:
				if (!rotateLeft()) {
					rotateRight();
				}
			case 2:
				if (!rotateRight()) {
					rotateLeft();
				}
				break;
			}
		}

		if (selectedTask.type == TaskType.TARGET || selectedTask.type == TaskType.OBJECT) {
			// The signed shortest turn decides the direction; if a rotation call returns false the
			// opposite way is tried.
			float relAngle = MathUtil.shortestAngle(rot, MathUtil.relativeAngle(pos, selectedTask.pos));
			if (relAngle < 0) {
				if (!rotateLeft()) {
					rotateRight();
				}
			}
			if (relAngle > 0) {
				if (!rotateRight()) {
					rotateLeft();
				}
			}
			// Thrust is given only once the heading is within 10 degrees of the goal, so the ship
			// turns roughly in place first.
			if (MathUtil.positive(relAngle) < 10) {
				move();
			}

		}
		boolean shoot = false;
		for (Task task : team.taskMap.targets) {
			if (task.type == TaskType.TARGET) {
				// Fires when a target lies within 45 degrees of the heading and 300 units.
				float relAngle = MathUtil.shortestAngle(rot, MathUtil.relativeAngle(pos, task.pos));
				if (MathUtil.positive(relAngle) < 45) {
					if (MathUtil.disInRange(pos, task.pos, 300)) {
						shoot = true;
						break;
					}
				}
			}
		}
		if (shoot) {
			shoot(shots);
		}
	}

	/**
	 * Returns -1 or 1 from the wrapped difference; e.g. current 30 and target 10 give diff 20, so
	 * -1, while current 10 and target 350 give diff -340, which is below -180, so also -1.
	 */
	public static float shortestRotDir(float currentAngle, float targetAngle) {
		float diff = (currentAngle - targetAngle) % 360;
		return (diff > 0 ? diff < 180 : diff < -180) ? -1 : 1;
	}

}
