/*
 * Runs a team's circular spawn base: it animates new ships spiralling in, can be captured by
 * shots, pulls in wrecks and draws departing ships into its centre. Per-ship state lives in
 * parallel lists sharing an index (shipsToSpawn, spawnDelays and spawnAngles; departingShips,
 * departingAngles and departionStates), so entries must be added and removed together. render
 * records the frame rotation in rot, and update uses it to work out which of the 15 markers a shot
 * hit. Capture happens only when every marker holds the same other team, and markers drift back to
 * the holder at random.
 */
package welvotia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.time.DeltaTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class Spawn
{
	public static final float RADIUS = 20f;
	public static final float SPAWN_OFFSET = 5f;

	/**
	 * spawn queues a delay of 800, so render's progress (700 - delay)/700 starts at about -0.14
	 * and reaches 1 only as the ship is released.
	 */
	private static final int SPAWN_TICKS = 700;

	Vec2f center;
	Team originalTeam;
	Team currentTeam;

	ArrayList<Ship> shipsToSpawn = new ArrayList<>();
	ArrayList<Integer> spawnDelays = new ArrayList<>();
	ArrayList<Float> spawnAngles = new ArrayList<>();
	ArrayList<Ship> spawnedShips = new ArrayList<>();

	ArrayList<Ship> departingShips = new ArrayList<>();
	ArrayList<Float> departingAngles = new ArrayList<>();
	ArrayList<Integer> departionStates = new ArrayList<>();
	ArrayList<Ship> destroyedShips = new ArrayList<>();

	/**
	 * Fifteen markers of 24 degrees each cover the full ring.
	 */
	SpawnMarker[] frameMarkers;

	float rot = 0f;

	public Spawn(Vec2f center, Team team)
	{
		this.center = center.clone();
		this.originalTeam = team;
		this.currentTeam = team;

		frameMarkers = new SpawnMarker[15];
		for (int i = 0; i < 15; i++)
		{
			frameMarkers[i] = new SpawnMarker(team);
		}
	}

	public void render(Game content, long time)
	{
		// Gives a value in (0, 360] equal to the render rotation; e.g. time 1234 gives -123 % 360
		// = -123, so rot is 237.
		rot = 360f + -time / 10 % 360f;

		content.pushMatrix();
		content.translate(center.x * 0.005f, center.y * 0.005f);
		content.drawRing(new Vec2f(0.0f, 0.0f),
		                 0.11f,
		                 0.13499999f,
		                 30,
		                 new Color(currentTeam.shieldColor, 0.05f),
		                 new Color(currentTeam.shieldColor, 0.0f));

		content.rotate(-time / 10);
		for (int i = 0; i < 15; i++)
		{
			content.drawQuad(new Vec4f(-2.0f, RADIUS, 4.0f, 2f).mul(new Vec4f(0.005f, 0.005f, 0.005f, 0.005f)), Color.LIGHT_GRAY, null);
			content.rotate(24);
		}
		// The 12-degree offset places the coloured marker segments halfway between the plain bars.
		content.rotate(12f);
		for (int i = 0; i < 15; i++)
		{
			content.drawQuad(new Vec4f(-2.0f, RADIUS, 4.0f, 1f).mul(new Vec4f(0.005f, 0.005f, 0.005f, 0.005f)), Color.LIGHT_GRAY, null);
			content.drawQuad(new Vec4f(-2.0f, RADIUS + 1, 4.0f, 1f).mul(new Vec4f(0.005f, 0.005f, 0.005f, 0.005f)),
			                 new Color(frameMarkers[i].team.shieldColor, 0.25f + (frameMarkers[i].brightness) * 0.75f),
			                 null);
			content.drawQuad(new Vec4f(-3.0f, RADIUS + 0.5f, 6.0f, 2f).mul(new Vec4f(0.005f, 0.005f, 0.005f, 0.005f)),
			                 new Color(frameMarkers[i].team.shieldColor, (frameMarkers[i].brightness) * 0.5f),
			                 null);
			content.rotate(24);
		}

		for (Ship ship : destroyedShips)
		{
			// Wreck positions are relative to the centre, so this glow fades as a wreck is pulled
			// inward.
			content.drawCircle(new Vec2f(0.0f, 0.0f), RADIUS * 0.005f, 30, new Color(ship.team.shieldColor, 0.0f), new Color(ship.team.shieldColor, 0.1f * (MathUtil.distance(new Vec2f(0, 0), ship.pos) / RADIUS)));
		}
		content.drawCircle(new Vec2f(0.0f, 0.0f), RADIUS * 0.005f, 30, new Color(currentTeam.shieldColor, 0.1f));
		content.drawCircle(new Vec2f(0.0f, 0.0f), (8f + MathUtil.sin(time / 5f) * 12f) * 0.005f, 30, new Color(originalTeam.shieldColor, (float) Math.random() / 6f));
		content.drawCircle(new Vec2f(0.0f, 0.0f), (8f + MathUtil.sin(time / 6f) * 12f) * 0.005f, 30, new Color(currentTeam.shieldColor, (float) Math.random() / 6f));
		content.drawCircle(new Vec2f(0.0f, 0.0f), (8f + MathUtil.sin(time / 7f) * 12f) * 0.005f, 30, new Color(originalTeam.shieldColor, (float) Math.random() / 6f));
		content.drawCircle(new Vec2f(0.0f, 0.0f), (8f + MathUtil.sin(time / 14f) * 12f) * 0.005f, 30, new Color(currentTeam.shieldColor, (float) Math.random() / 6f));

		content.popMatrix();

		content.pushMatrix();
		content.translate(center.x * 0.005f, center.y * 0.005f);
		for (int i = 0; i < destroyedShips.size(); i++)
		{
			Ship ship = destroyedShips.get(i);
			// The size factor distance/RADIUS shrinks each wreck as it nears the centre.
			ship.render(content, MathUtil.distance(new Vec2f(0, 0), ship.pos) / RADIUS);
		}
		content.popMatrix();

		for (int i = 0; i < shipsToSpawn.size(); i++)
		{
			// For the player's ship the viewport follows the centre, then the ship's computed
			// position, so the camera tracks its arrival.
			if (shipsToSpawn.get(i) instanceof PlayerShip) content.viewport = new Vec2d(1.0f, 1.0f).mul(center);
			content.pushMatrix();

			float progress = (SPAWN_TICKS - spawnDelays.get(i)) / (float) SPAWN_TICKS;
			float sinProg = MathUtil.sin(progress * 90);
			// Size grows from near zero to 1 by progress 0.9; e.g. at the start, progress -0.14
			// gives sin(-104 degrees) of about -0.97, so size is about 0.03.
			float size = 1 + MathUtil.sin(-90 + MathUtil.min(progress * 100f, 90f));
			Ship ship = shipsToSpawn.get(i);
			// Orbit radius is 25*size, and 2880 degrees is eight turns as sinProg goes from 0 to
			// 1.
			ship.pos = new Vec2d(1.0f, 1.0f)
					.mul(center)
					.add(new Vec2d(MathUtil.sin(spawnAngles.get(i) + 2880 * sinProg) * (RADIUS + SPAWN_OFFSET) * size,
					               MathUtil.cos(spawnAngles.get(i) + 2880 * sinProg) * (RADIUS + SPAWN_OFFSET) * size));
			if (ship instanceof PlayerShip) content.viewport = ship.pos.clone();
			// The ship spins sixteen full turns over the same arrival.
			ship.rot = spawnAngles.get(i) + sinProg * 16 * 360f;
			ship.render(content, size);
			content.popMatrix();
		}

		for (int i = 0; i < departingShips.size(); i++)
		{
			Ship ship = departingShips.get(i);
			int progress = departionStates.get(i);
			// Departing ships shrink linearly to nothing at 1000 ticks.
			float height = MathUtil.max(1f - progress / 1000f, 0);

			ship.render(content, height);
		}
	}

	public void update(ShotMap shotMap, ArrayList<Ship> ships)
	{
		// Removing an arrived ship from all three parallel lists and stepping i back keeps the
		// next entry from being skipped.
		for (int i = 0; i < spawnDelays.size(); i++)
		{
			spawnDelays.set(i, spawnDelays.get(i) - 1);
			if (spawnDelays.get(i) <= 0)
			{
				Ship ship = shipsToSpawn.get(i);
				spawnedShips.add(ship);
				shipsToSpawn.remove(i);
				spawnDelays.remove(i);
				spawnAngles.remove(i);
				i--;
			}
		}

		for (Shot shot : shotMap.relevantShotsFor(center, RADIUS + 2))
		{
			if (MathUtil.disInRange(shot.pos, center, RADIUS + 4))
			{
				// index of the frame marker facing the hit, relative to the current frame rotation
				int marker = (int) ((720 + (MathUtil.relativeAngle(center, shot.pos) - rot)) % 360 / 24);

				// Example: angle 100 with rot 237 gives (720 + 100 - 237) % 360 = 223, and 223 /
				// 24 truncates to marker 9; the 720 keeps the sum positive.
				frameMarkers[marker].team = shot.team;
				frameMarkers[marker].blinkState = 0;

				// Starts from marker 0's team; if it differs from the holder, any marker of
				// another team resets the candidate to the holder, so capture needs all 15 to
				// agree.
				Team team = frameMarkers[0].team;
				if (team != currentTeam)
				{
					for (int i = 0; i < frameMarkers.length; i++)
					{
						if (frameMarkers[i].team != team) team = currentTeam;
					}
				}
				if (team != currentTeam)
				{
					DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
					Date date = new Date();
					System.out.println("Team " + originalTeam + "'s spawn captured by " + team + " at " + dateFormat.format(date));

					currentTeam = team;
				}

				// Every shot that reaches the ring is consumed by it.
				shot.alive = false;
			}
		}

		int teamMembers = 0;

		for (Ship ship : ships)
		{
			if (ship.team == originalTeam) teamMembers++;
		}

		for (int i = 0; i < frameMarkers.length; i++)
		{
			frameMarkers[i].update();

			// Per-tick chance of each marker reverting to the holder is 0.0006 plus 0.0001 per
			// ship of the original team, e.g. 0.001 with four ships.
			if (Math.random() < 0.0006 + teamMembers * 0.0001)
			{
				frameMarkers[i].team = currentTeam;
				frameMarkers[i].blinkState = 0;
			}
		}

		for (int i = 0; i < destroyedShips.size(); i++)
		{
			Ship ship = destroyedShips.get(i);

			// Wrecks close in by 4% per tick; one starting at 20 units drops below 1 after about
			// 73 ticks and is removed.
			ship.pos = ship.pos.mul(new Vec2f(0.96f, 0.96f));
			ship.blockEffectTimer.reset();

			if (MathUtil.distance(new Vec2f(0, 0), ship.pos) < 1.0f)
			{
				destroyedShips.remove(i);
				i--;
			}
		}

		for (int i = 0; i < departingShips.size(); i++)
		{
			Ship ship = departingShips.get(i);
			int progress = departionStates.get(i);
			departionStates.set(i, progress + 1);

			// The orbit starts opposite the ship's entry angle and turns 360 degrees every 200
			// ticks while its radius shrinks to zero at 1000 ticks.
			float angle = (180f + departingAngles.get(i) + progress / 200f * 360f) % 360f;
			float height = MathUtil.max(RADIUS * (1f - progress / 1000f), 0);

			ship.physics.update();
			ship.rot += 3f;
			Vec2f targetPosition = center.add(MathUtil.vectorize(angle).mul(new Vec2f(height, height)));
			// Moves the ship a sixteenth of the way to the orbit point each tick: new = (15*pos +
			// target)/16.
			ship.pos = ship.pos.mul(new Vec2f(15f, 15f)).add(targetPosition).div(new Vec2f(16f, 16f));
		}
	}

	public void destroy(Ship ship, DeltaTimer timer)
	{
		// Its devices move to a new wreck ship stored relative to the centre, and the dead ship is
		// left with an empty device list.
		ship.alive = false;

		Ship newShip = new Ship(ship.team, timer);
		newShip.deviceMap = ship.deviceMap;
		newShip.deviceList = ship.deviceList;
		newShip.pos = ship.pos.sub(center);
		newShip.rot = ship.rot;
		ship.deviceList = new ArrayList<>();

		destroyedShips.add(newShip);

		// A kill at the base resets every marker to the holder, wiping any capture in progress.
		for (SpawnMarker marker : frameMarkers)
		{
			marker.team = currentTeam;
			marker.blinkState = 0;
		}
	}

	public void spawn(Ship ship)
	{
		shipsToSpawn.add(ship);
		spawnDelays.add(SPAWN_TICKS + 100);
		spawnAngles.add((float) Math.random() * 360f);
		ship.pos = new Vec2d(1.0f, 1.0f).mul(center.clone());
	}

	/**
	 * The duplicate check keeps a ship from gaining a second set of parallel entries.
	 */
	public void depart(Ship ship)
	{
		if (departingShips.contains(ship)) return;
		ship.particles.clear();

		departingAngles.add(MathUtil.relativeAngle(center, ship.pos));
		departionStates.add(0);
		departingShips.add(ship);
	}
}
