package welvotia;

import static cyrator.math.vector.Vector.*;
import static cyrator.util.MathUtil.*;

import cyrator.math.vector.Vec2f;

/**
 * A ship's mass and motion. inertia is the ship's velocity in world units a step, spin its turn in
 * degrees a step.
 */
public class ShipPhysics {
	Ship ship;
	float mass;
	Vec2f massCenter = vec2f(0, 0);
	Vec2f inertia = vec2f(0, 0);
	float spin;

	public ShipPhysics(Ship ship) {
		this.ship = ship;
	}

	public void recalculate() {
		mass = 0;
		Vec2f moment = vec2f(0, 0);
		for (Device device : ship.deviceList) {
			mass += device.type.mass;
			moment = moment.add(vec2f(device.gridPosition.x, device.gridPosition.y).mul(vec2f(device.type.mass, device.type.mass)));
		}
		massCenter = mass > 0 ? moment.div(vec2f(mass, mass)) : vec2f(0, 0);
	}

	/**
	 * The engines on the fired sides of the mass center push along the heading. When one side fires
	 * the ship turns away from it with the power of all its engines, so a lone engine steers both
	 * ways.
	 */
	public void fireEngines(boolean left, boolean central, boolean right) {
		float thrust = 0, power = 0;
		for (Device engine : ship.engines) {
			int x = engine.gridPosition.x;
			power += engine.type.impulsion;
			if (x < massCenter.x && left || x > massCenter.x && right || x == massCenter.x && central) {
				thrust += engine.type.impulsion;
			}
		}
		inertia = inertia.add(vectorize(ship.rot).mul(vec2f(thrust / mass, thrust / mass)));
		if (left != right) {
			spin += (left ? power : -power) / mass * 40;
		}
	}

	public void update() {
		ship.pos = ship.pos.add(inertia);
		ship.rot += spin;
		// Drag of VELOCITY plus INERTIA times the speed: cruising stays near 0.4 units a step, and
		// a speed impulse of 15 dies out within about 400 units.
		float drag = 1 - Ship.VELOCITY - Ship.INERTIA * distance(inertia, vec2f(0, 0));
		inertia = inertia.mul(vec2f(drag, drag));
		spin *= 0.9f;
	}
}
