/*
 * A ship built from devices placed on an integer grid, with the core at cell (0,0), which moves,
 * fights and falls apart as devices are knocked off. The constructor copies a ship type's devices
 * and calls recalculate, which keeps only devices still joined to the core and rebuilds the cannon
 * and engine lists, defense and outer range. Each tick, update runs the speed impulse, spawn
 * contact, physics, pull toward enemy spawns, particles and tractor beam, then shot and explosion
 * hits. When a device is knocked off, update calls recalculate again and drops the parts cut
 * loose. Three timers gate firing, self-destruction and render effects.
 */
package welvotia;

import static cyrator.math.vector.Vector.*;
import static cyrator.util.MathUtil.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

public class Ship {
	/**
	 * VELOCITY scales the speed of engine particles in fireEngines.
	 */
	static final float VELOCITY = 0.005f, INERTIA = 0.008f;

	Team team;
	ShipType type;
	boolean hit = false;
	ShipPhysics physics = new ShipPhysics(this);
	/**
	 * Positions cut off by recalculate are mapped to null rather than removed, so a get returns
	 * null both for empty cells and for lost devices.
	 */
	HashMap<Vec2i, Device> deviceMap;
	/**
	 * Holds the live devices in order; recalculate replaces this list with a new one instead of
	 * editing it.
	 */
	ArrayList<Device> deviceList;
	Device core;
	ArrayList<Device> cannons = new ArrayList<Device>(), engines = new ArrayList<Device>();
	public float outerRange;

	Vec2d pos;
	float rot;
	LinkedList<DriveParticle> particles;
	boolean alive = true;
	Vec2d course;
	float defense;
	/**
	 * Reset whenever a hit is blocked; render fades the shield quads out as it progresses.
	 */
	ProgressTimer blockEffectTimer;
	/**
	 * Runs 2.5 units of time once started by selfDestruct; update calls explode when it completes.
	 */
	ProgressTimer selfDestructionTimer;
	/**
	 * While this runs (progress above 0.001), firing, shooting and self-destruct are refused; on
	 * completion update sets the boost inertia.
	 */
	ProgressTimer speedImpulseTimer;

	DroppedDevice tractorBeamTarget;
	public float tractorBeamRange = 30f;
	
	/**
	 * Filled by recalculate with devices no longer joined to the core; update disconnects and
	 * clears them after a hit.
	 */
	ArrayList<Device> devicesToDrop = new ArrayList<>();

	public Ship(Team team, DeltaTimer timer) {
		this.alive = true;
		this.team = team;
		pos = vec2d(0, 0);
		particles = new LinkedList<DriveParticle>();
		blockEffectTimer = new ProgressTimer(0.5);

		deviceMap = new HashMap<Vec2i, Device>();
		deviceList = new ArrayList<Device>();
		// The two timers driven by the shared DeltaTimer start paused, so nothing runs until
		// selfDestruct or speedImpulse unpauses them.
		selfDestructionTimer = new ProgressTimer(2.5, timer);
		selfDestructionTimer.pause();
		speedImpulseTimer = new ProgressTimer(1.0, timer);
		speedImpulseTimer.pause();
	}

	/**
	 * If two devices share a grid position, the first one wins. timesSpawned is counted only after
	 * recalculate has run.
	 */
	public Ship(ShipType type, Team team, DeltaTimer timer) {
		this(team, timer);

		ArrayList<Device> devices = type.getDevices();
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			if (!deviceMap.containsKey(device.gridPosition)) {
				deviceMap.put(device.gridPosition, device);
				deviceList.add(device);
			}
		}

		this.type = type;
		recalculate();
		this.type.timesSpawned++;
	}

	/**
	 * Flood fill from a position: it marks each occupied cell true and returns false for empty
	 * cells. The non-short-circuit | visits all four neighbours even after one succeeds, so every
	 * reachable cell gets marked; the caller reads only the marks. Example: with devices at (0,0),
	 * (1,0) and (3,0), the cell (3,0) is never reached and stays unmarked.
	 */
	private boolean checkConnection(HashMap<Vec2i, Boolean> connections, Vec2i position) {
		if (connections.get(position)) return true;
		if (deviceMap.get(position) == null) return false;
		connections.put(position, true);
		if (checkConnection(connections, position.add(vec2i(1, 0))) | checkConnection(connections, position.add(vec2i(0, 1)))
				| checkConnection(connections, position.sub(vec2i(1, 0))) | checkConnection(connections, position.sub(vec2i(0, 1)))
				|| position.x == 0 && position.y == 0) {
			return true;
		}
		return false;
	}

	public void recalculate() {
		// If the core cell is empty, pruning is skipped and the current list is kept as it is.
		if (deviceMap.get(vec2i(0, 0)) != null) {
			// get returns false for missing keys instead of null, so the Boolean unboxing in
			// checkConnection and below cannot throw.
			HashMap<Vec2i, Boolean> connections = new HashMap<Vec2i, Boolean>() {
				@Override
				public Boolean get(Object key) {
					if (this.containsKey(key))
						if (super.get(key)) return true;
					return false;
				}
			};
			checkConnection(connections, vec2i(0, 0));

			ArrayList<Device> devices = new ArrayList<Device>();
			for (int i = 0; i < deviceList.size(); i++) {
				Device device = deviceList.get(i);
				// A connected device is kept only if the map still points to that same object.
				// Unconnected cells are nulled and their devices queued for dropping.
				if (connections.get(device.gridPosition)) {
					if (deviceMap.get(device.gridPosition) == device) {
						devices.add(device);
					}
				} else  {
					deviceMap.put(device.gridPosition, null);
					devicesToDrop.add(device);
				}
			}
			deviceList = devices;
		}

		engines.clear();
		cannons.clear();
		// Defense starts at 1 and adds each device's defense. update hits with probability
		// 1/(defense/3), so a defense of 6 lets half of the incoming shots through.
		defense = 1;
		Device device = null;
		for (int i = 0; i < deviceList.size(); i++) {
			if ((device = deviceList.get(i)) != null) {
				if (device.type.damage != 0) cannons.add(device);
				if (device.type.impulsion > 0) engines.add(device);
				defense += device.type.defense;
				// Physics is recalculated once per device, inside the loop.
				physics.recalculate();
			}
		}

		// outerRange grows whenever a device lies outside the current range, with a floor of 0.5.
		// Example: devices at (0,0) and (2,0) give 0.5 first, then 2. An empty list leaves it at
		// 0.
		outerRange = 0;
		for (Device devc : deviceList) {
			if (outerRange == 0 || !disInRange(devc.gridPosition, vec2f(0, 0), outerRange)) {
				outerRange = max(distance(devc.gridPosition, vec2f(0, 0)), 0.5f);
			}
		}
	}

	public void fireEngines(boolean left, boolean right, boolean central) {
		if (speedImpulseTimer.getProgress() > 0.001) return;
		// Note the argument order: physics takes left, central, right.
		physics.fireEngines(left, central, right);

		// Particles are emitted on about half of the calls, and only from engines whose column
		// relative to the mass centre matches a requested side.
		if (Math.random() > 0.5) for (int i = 0; i < engines.size(); i++) {
			Device device;
			if ((device = engines.get(i)) != null && device.type.impulsion > 0
					&& (device.gridPosition.x < physics.massCenter.x && left
					|| device.gridPosition.x > physics.massCenter.x && right
					|| device.gridPosition.x == physics.massCenter.x && central)) {
				emitParticle(pos, vec2f(sin(rot) * 5 * VELOCITY, cos(rot) * 5 * VELOCITY), rot, device.gridPosition);
			}
		}
	}

	public boolean move() {
		fireEngines(true, true, true);
		return true;
	}

	public boolean rotateLeft() {
		// Turning left fires only the right-hand engines, and turning right fires only the
		// left-hand ones.
		fireEngines(false, true, false);
		return true;
	}

	public boolean rotateRight() {
		fireEngines(true, false, false);
		return true;
	}

	public void update(Game game, ShotMap shots, DroppedDeviceMap droppedDevices, ArrayList<Explosion> explosions, DeltaTimer timer) {
		if (speedImpulseTimer.completed()) {
			// On completion the inertia is set to the heading times 15. The timer is then paused
			// and reset, so the boost applies once per speedImpulse call.
			physics.inertia = vectorize(rot).mul(vec2f(15, 15));
			speedImpulseTimer.pause();
			speedImpulseTimer.reset();
		}
		for (Team team : game.teams) {
			// Entering the radius of a spawn not held by this team destroys that spawn. Being
			// inside a player-held spawn flashes the shield.
			if (team.spawn.currentTeam != this.team && disInRange(pos, team.spawn.center, Spawn.RADIUS)) {
				team.spawn.destroy(this, timer);
			}
		}
		for (Team team : game.teams) {
			if (team.spawn.currentTeam == game.playerTeam && disInRange(pos, team.spawn.center, Spawn.RADIUS)) {
				blockEffectTimer.reset();
			}
		}

		physics.update();

		for (Team team : game.teams) {
			if (team.spawn.currentTeam != this.team) {
				float dir = relativeAngle(pos, team.spawn.center);
				float dis = distance(pos, team.spawn.center);
				// Force is 100*mass/(3*dis^3). For example, mass 3 at distance 10 gives 30/300 =
				// 0.1 per tick toward that spawn.
				float force = 10 * physics.mass / (dis * dis * (dis / 10) * 3);
				pos = pos.add(vectorize(dir).mul(vec2f(force, force)));
			}
		}

		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).tick();
			if (particles.get(i).lifetimeTicks <= 0) {
				particles.remove(i);
				// Stepping the index back after a removal makes the next iteration read the
				// element that slid into this slot.
				i--;
			}
		}

		// A new target is chosen only when the old one is gone or out of range. It is the last
		// device in iteration order that exists, has at least 100 lifetime ticks and is within
		// range.
		if (tractorBeamTarget == null || !tractorBeamTarget.exists || !disInRange(pos, tractorBeamTarget.pos, tractorBeamRange)) {
			tractorBeamTarget = null;
			for (DroppedDevice device : droppedDevices.relevantDevicesFor(pos, tractorBeamRange)) {
				if (device.exists && device.lifetimeTicks >= 100) {
					if (disInRange(pos, device.pos, tractorBeamRange)) {
						tractorBeamTarget = device;
					}
				}
			}
		}
		if (tractorBeamTarget != null) {
			// Within 2 units the device is collected, marked nonexistent, and the ship type scores
			// a point.
			if (disInRange(pos, tractorBeamTarget.pos, 2)) {
				tractorBeamTarget.exists = false;
				tractorBeamTarget = null;
				type.pointsMade++;
			}
			else {
				Vec2d dis = pos.sub(tractorBeamTarget.pos);
				Vec2d dir = new Vec2d(dis.x / (positive(dis.x) + positive(dis.y)), dis.y / (positive(dis.x) + positive(dis.y)));
				dir = dir.add(physics.inertia).mul(vec2f(2, 2));
				// The pull direction plus the ship's inertia, doubled, is blended in at 1/30
				// weight: new = (29*old + pull)/30, so the device turns gradually.
				tractorBeamTarget.dir = tractorBeamTarget.dir.mul(vec2f(29, 29)).add(dir).div(vec2f(30, 30));
			}
		}

		ArrayList<Shot> relevantShots = shots.relevantShotsFor(pos, outerRange + 4);
		// The local flag records that a non-core device was knocked off, which triggers
		// recalculate. The field records any hit this tick.
		boolean hit = false;
		this.hit = false;

		Shot shot = null;
		for (int i = 0; i < relevantShots.size(); i++) {
			if ((shot = relevantShots.get(i)) != null && shot.team != team) {
				// The shot position is turned into the ship's frame by angle and distance, floored
				// to a grid cell, then that cell and its four neighbours are tried in turn.
				float relativeAngle = relativeAngle(pos, shot.pos) - toDegreeAngle(rot);
				float distance = distance(pos, shot.pos);

				Vec2f relPos = new Vec2f(sin(relativeAngle), cos(relativeAngle)).mul(vec2f(distance, distance));
				Vec2i gridCoord = vec2i(floorOf(relPos.x), floorOf(relPos.y));

				if (Math.random() < 1 / (defense / 3)) {
					Device device;
					if ((device = deviceMap.get(gridCoord)) != null
							|| (device = deviceMap.get(gridCoord.add(vec2i(1, 0)))) != null
							|| (device = deviceMap.get(gridCoord.add(vec2i(-1, 0)))) != null
							|| (device = deviceMap.get(gridCoord.add(vec2i(0, 1)))) != null
							|| (device = deviceMap.get(gridCoord.add(vec2i(0, -1)))) != null) {
						this.hit = true;
						hit(shot, device.gridPosition);
						// A core hit gives the shooter points equal to the device count and
						// destroys the whole ship.
						if (device.gridPosition.equals(vec2i(0, 0))) {
							if (shot.origin != null) shot.origin.type.pointsMade += deviceList.size();
							destroy(droppedDevices);
							shot.alive = false;
						} else {
							device.disconnect(this, droppedDevices, shot.dir.add(physics.inertia));
							shot.alive = false;
							hit = true;
						}
					}
				} else {
					blockEffectTimer.reset();
				}
			}
		}
		Explosion explosion = null;
		for (int eI = 0; eI < explosions.size(); eI++) {
			explosion = explosions.get(eI);
			if (disInRange(pos, explosion.center, explosion.finalSize + outerRange)) {
				for (int i = 0; i < deviceList.size(); i++) {
					Device device = deviceList.get(i);

					float sin = sin(rot), cos = cos(rot);

					// Each device's world position is its grid position rotated by rot and offset
					// by pos.
					Vec2f devicePos = new Vec2f(
							(cos * device.gridPosition.x + sin * device.gridPosition.y),
							(-sin * device.gridPosition.x + cos * device.gridPosition.y)).add(pos);
					float proximity = distance(devicePos, explosion.center) / explosion.finalSize;
					// proximity is distance over the explosion's final size. With defense 6 the
					// threshold is 0.5: a device at a quarter of the size is always hit, one at
					// the full size half the time. While a speed impulse runs, every device in
					// range is hit.
					if (Math.random() * proximity < 1 / (defense / 3) || speedImpulseTimer.getProgress() > 0.001) {
						this.hit = true;
						if (device.gridPosition.equals(vec2i(0, 0))) {
							destroy(droppedDevices);
						} else {
							device.disconnect(this, droppedDevices, new Vec2f(
									10 / (devicePos.x - explosion.center.x),
									10 / (devicePos.y - explosion.center.y)));
							hit = true;
						}
					} else {
						blockEffectTimer.reset();
					}
				}
			}
		}
		// Devices cut loose by the recalculate are disconnected with the ship's inertia.
		// Self-destruct is checked only in ticks without such a hit.
		if (hit) {
			recalculate();
			for (int drop = 0; drop < devicesToDrop.size(); drop++) {
				devicesToDrop.get(drop).disconnect(this, droppedDevices, physics.inertia);
			}
			devicesToDrop.clear();
		}
		else if (this.selfDestructionTimer.completed()) {
			explode(explosions);
		}
	}

	public void render(ImmediateContent immediateContent) { render(immediateContent, 1); }
	public void render(ImmediateContent immediateContent, float renderSize) {
		// Uses the same 0.005 world-to-screen factor as the translate below.
		renderSize *= 0.005f;
		
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).render(immediateContent, team);
		}
		immediateContent.pushMatrix();
		immediateContent.translate((float) this.pos.x * 0.005f, (float) this.pos.y * 0.005f);
		{ //tractorbeam
			// The beam is a quad narrow at the ship that widens and fades to transparent at the
			// target's distance.
			if (tractorBeamTarget != null) {
				immediateContent.pushMatrix();
				immediateContent.rotate(relativeAngle(this.pos, tractorBeamTarget.pos));
				immediateContent.drawQuads(new Vec2f[] { vec2f(-0.001f, 0), vec2f(1, 0).mul(vec2f(0.001f, 0)),
						vec2f(1, 1).mul(vec2f(0.004f, distance(this.pos, tractorBeamTarget.pos) * renderSize)), vec2f(-1, 1).mul(vec2f(0.004f, distance(this.pos, tractorBeamTarget.pos) * renderSize)) },
						new Color[] { new Color(1, 1, 1, 0.7f), new Color(1, 1, 1, 0.7f), new Color(1, 1, 1, 0), new Color(1, 1, 1, 0) },
						null, null);
				immediateContent.popMatrix();
			}
		}
		immediateContent.rotate(rot);
		immediateContent.pushMatrix();
		// A single value drives both the shake amplitude and the alpha of the charge quads. It
		// reaches 1 when the timer completes.
		float selfDestruct = 1 + sin(-90 + 90 * (float) selfDestructionTimer.getProgress());
		float speedImpulse = (float) speedImpulseTimer.getProgress();

		{ //Displacement
			float random = (float) (Math.random() - 0.5) * 2, shake = selfDestruct;
			Vec2f impulseShake = vectorize(rot).mul(vec2f(speedImpulse * random * renderSize, speedImpulse * random * renderSize));
			immediateContent.translate((float) ((Math.random() - 0.5) / 2) * shake * 8 * renderSize + impulseShake.x, (float) ((Math.random() - 0.5) / 2) * shake * 8 * renderSize + impulseShake.y);
		}
		// Shield alpha falls from 0.5 to 0 as blockEffectTimer progresses.
		Color shieldColor = new Color(team.shieldColor, (1 - (float) blockEffectTimer.getProgress()) * 0.5f),
				chargeColor = new Color(team.shieldColor, selfDestruct);
		for (int i = 0; i < deviceList.size(); i++) {
			Device device;
			if ((device = deviceList.get(i)) != null) {
				Vec2i pos = device.gridPosition;
				// BASE RENDERING QUAD
				float rs = renderSize;
				// Each cell is drawn as a base quad, a shield quad enlarged by 0.6 cells on each
				// side, and a charge quad enlarged by 0.3.
				immediateContent.drawQuad(new Vec4f(pos.x * rs - 0.5f * rs, pos.y * rs - 0.5f * rs, rs, rs), device.type.color, null);
				// BLOCKING EFFECT RENDERING QUAD
				immediateContent.drawQuad(new Vec4f(pos.x * rs - 0.6f * rs - 0.5f * rs, pos.y * rs - 0.6f * rs - 0.5f * rs, rs + 1.2f * rs, rs + 1.2f * rs), shieldColor, null);
				// SELF DESTRUCTION QUAD
				immediateContent.drawQuad(new Vec4f(pos.x * rs - 0.3f * rs - 0.5f * rs, pos.y * rs - 0.3f * rs - 0.5f * rs, rs + 0.6f * rs, rs + 0.6f * rs), chargeColor, null);
			}
		}
		// Engine cells glow in the drive colour while a speed impulse runs.
		if (speedImpulseTimer.getProgress() > 0.001) for (int i = 0; i < engines.size(); i++) {
			Device device;
			if ((device = engines.get(i)) != null) {
				Vec2i pos = device.gridPosition;
				float rs = renderSize;
				immediateContent.drawQuad(new Vec4f(pos.x * rs - 0.3f * rs - 0.5f * rs, pos.y * rs - 0.3f * rs - 0.5f * rs, rs + 0.6f * rs, rs + 0.6f * rs),
						new Color(team.driveTrackColor, (float) speedImpulseTimer.getProgress()), null);
			}
		}
		// These two pops match the pushes made before the translate and after the rotate.
		immediateContent.popMatrix();
		immediateContent.popMatrix();
	}

	public void shoot(ShotMap shots) {
		if (speedImpulseTimer.getProgress() > 0.001) return;
		Vec2f dir = vec2f(cos(-rot), sin(-rot));
		
		for (int i = 0; i < cannons.size(); i++) {
			Device device;
			// Each cannon fires with a 3% chance per call. The | still evaluates the get when the
			// shot is skipped.
			if (Math.random() > 0.03 | (device = cannons.get(i)) == null) continue;
			Vec2i gridPos = device.gridPosition;
			shots.add(new Shot(vec2f((float) pos.x + dir.x * gridPos.x - dir.y * gridPos.y, (float) pos.y + dir.y * gridPos.x + dir.x * gridPos.y),
					rot + device.gridPosition.x * (float)(3 + Math.random()), physics.inertia, device.type.damage, team, this));
		}
	}

	public void destroy(DroppedDeviceMap droppedDevices) {
		destroy(droppedDevices, vec2f(0, 0));
	}

	/**
	 * Every device becomes a dropped device at its world position, with a velocity of a random
	 * fraction of its grid offset plus dir. The map entries are removed and the list is cleared.
	 */
	public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {
		float sin = sin(rot), cos = cos(rot);
		alive = false;

		for (int i = 0; i < deviceList.size(); i++) {
			Device device = deviceList.get(i);
			Vec2i pos = device.gridPosition;
			droppedDevices.add(new DroppedDevice(
					new Vec2d((cos * pos.x + sin * pos.y), (-sin * pos.x + cos * pos.y)).add(this.pos), new Vec2d(Math.random() * 0.5, Math.random() * 0.5).mul(pos).add(dir),
					rot, device.type));

			deviceMap.remove(pos);
		}
		deviceList.clear();
	}

	public void hit(Shot shot, Vec2i device) {
		// The shooter's type scores one point per device hit.
		if (shot.origin != null) shot.origin.type.pointsMade++;
	}

	private void emitParticle(Vec2d pos, Vec2f dir, float rot, Vec2i source) {
		particles.add(new DriveParticle(dir.mul(vec2f((float) Math.random(), (float) Math.random())), pos, rot, source.clone()));
	}

	public void selfDestruct() {
		// Ignored during a speed impulse or while a countdown is already running.
		if (speedImpulseTimer.getProgress() > 0.001) return;
		if (!selfDestructionTimer.isPaused()) return;
		selfDestructionTimer.reset();
		selfDestructionTimer.unpause();
	}
	/**
	 * Unlike destroy, the devices are removed without dropping any. An explosion in the team's
	 * shield colour takes their place.
	 */
	public void explode(ArrayList<Explosion> explosions) {
		this.alive = false;

		for (int i = 0; i < deviceList.size(); i++) {
			Device device = deviceList.get(i);
			Vec2i pos = device.gridPosition;
			deviceMap.remove(pos);
		}
		deviceList.clear();
		explosions.add(new Explosion(team.shieldColor, this.pos));
	}
	public void speedImpulse() {
		// Only unpauses the timer; update applies the boost when it completes.
		this.speedImpulseTimer.unpause();
	}
}
