package welvotia;

import java.util.ArrayList;

import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;

/**
 * The ship the keys fly; the view follows it.
 */
public class PlayerShip extends Ship {
	public static ShipType defaultShipType = ShipType.MINION;

	public PlayerShip(ShipType type, Team team, DeltaTimer timer) {
		super(type, team, timer);
	}

	public void update(ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Explosion> explosions, Game game) {
		super.update(game, shots, droppedDevices, explosions, game.timer);
		if (Key.UP.isDown()) move();
		if (Key.LEFT.isDown()) rotateLeft();
		if (Key.RIGHT.isDown()) rotateRight();
		if (Key.SPACE.isDown()) shoot(shots);
		if (Key.DELETE.wasTyped()) selfDestruct();
		if (Key.SHIFT.wasTyped()) speedImpulse();

		if (hit) {
			game.screenshake.reset();
		}
		// The view leads the ship along its motion and shakes for a moment after a hit.
		game.viewportOffset = game.viewportOffset.mul(new Vec2f(15, 15)).add(physics.inertia.mul(new Vec2f(20, 20))).div(new Vec2f(16, 16));
		float shake = 3 * (1 - (float) game.screenshake.getProgress());
		game.viewportScreenshake = new Vec2d((Math.random() - 0.5) * shake, (Math.random() - 0.5) * shake);
		game.viewport = pos.add(game.viewportOffset).add(game.viewportScreenshake);
	}
}
