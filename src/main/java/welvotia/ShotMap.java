/*
 * Keeps the shots in one list. update steps each shot and removes those no longer alive, and
 * relevantShotsFor picks those within range of a point.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2;
import cyrator.util.MathUtil;

/**
 * The shots in flight.
 */
public class ShotMap {
	ArrayList<Shot> shots = new ArrayList<Shot>();

	public void add(Shot shot) {
		shots.add(shot);
	}

	/** Steps every shot; the dead ones go. */
	public void update() {
		for (int i = 0; i < shots.size(); i++) {
			shots.get(i).update();
			if (!shots.get(i).alive) {
				// Stepping i back after a removal visits the shot that shifted into slot i.
				shots.remove(i);
				i--;
			}
		}
	}

	public ArrayList<Shot> relevantShotsFor(Vec2<?> pos, float range) {
		ArrayList<Shot> relevant = new ArrayList<Shot>();
		for (Shot shot : shots) {
			if (MathUtil.disInRange(pos, shot.pos, range)) {
				relevant.add(shot);
			}
		}
		return relevant;
	}
}
