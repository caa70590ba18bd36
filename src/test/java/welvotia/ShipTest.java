/*
 * Tests ship behaviour in a bare Game: flying and shooting under player input, AI steering,
 * designs built from device cells, waves that mutate the best design, damage that knocks off
 * cells, portals that pull in foreign ships, and the tractor beam. Ships are placed with ship(),
 * which also adds them to the world, and advanced with step(), which updates a single ship
 * together with the shots and dropped devices, so the other ships stay still unless a test steps
 * them too. Design cells are given as grid positions relative to the core at (0, 0).
 */
package welvotia;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cyrator.input.Input;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.surface.TestScreen;

public class ShipTest {
	Game game;

	@Before
	public void setUp() {
		TestScreen.install();
		game = new Game();
	}

	@After
	public void releaseKeys() {
		Input.releaseAll();
	}

	/**
	 * Builds a design from triples of device type, grid x and grid y. For example, design(CORE, 0,
	 * 0, ENGINE, 0, -1) gives a core with an engine below it. The argument count must be a
	 * multiple of three.
	 */
	static ShipType design(Object... typesAndCells) {
		ArrayList<Device> devices = new ArrayList<Device>();
		for (int i = 0; i < typesAndCells.length; i += 3) {
			devices.add(new Device((DeviceType) typesAndCells[i], new Vec2i((Integer) typesAndCells[i + 1], (Integer) typesAndCells[i + 2])));
		}
		return new ShipType(devices);
	}

	Ship ship(Ship ship, double x, double y, float rot) {
		ship.pos = new Vec2d(x, y);
		ship.rot = rot;
		game.ships.add(ship);
		return ship;
	}

	/**
	 * Each ship subtype has its own update signature, so the runtime type picks which one to call.
	 * Shots and dropped devices then advance once for each ship step.
	 */
	void step(Ship ship, int steps) {
		for (int i = 0; i < steps; i++) {
			if (ship instanceof PlayerShip) ((PlayerShip) ship).update(game.shots, game.droppedDevices, game.explosions, game);
			else if (ship instanceof AIShip) ((AIShip) ship).update(game, game.shots, game.droppedDevices, game.ships, game.explosions);
			else ship.update(game, game.shots, game.droppedDevices, game.explosions, game.timer);
			game.shots.update();
			game.droppedDevices.update();
		}
	}

	@Test
	public void playerFliesTurnsShootsAndSelfDestructs() {
		Ship player = ship(new PlayerShip(ShipType.MINION, game.playerTeam, game.timer), 0, 0, 0);
		// With rotation 0, thrust moves the ship along +y, and the viewport follows it to within
		// 30 units.
		Input.type(Key.UP);
		step(player, 100);
		assertTrue(player.pos.y > 5);
		assertEquals(0, player.pos.x, 0.5);
		assertFalse(player.particles.isEmpty());
		assertEquals(player.pos.y, game.viewport.y, 30);

		Input.release(Key.UP);
		Input.type(Key.LEFT);
		step(player, 50);
		assertTrue(player.rot < -10);

		Input.release(Key.LEFT);
		Input.type(Key.SPACE);
		step(player, 300);
		assertFalse(game.shots.shots.isEmpty());

		Input.release(Key.SPACE);
		// An enemy MINION 10 units away is close enough to lose some of its three devices to the
		// self-destruct explosion.
		Ship neighbour = ship(new Ship(ShipType.MINION, game.teams[1], game.timer), player.pos.x + 10, player.pos.y, 0);
		Input.type(Key.DELETE);
		step(player, 1);
		assertFalse(player.selfDestructionTimer.isPaused());
		player.selfDestructionTimer.complete();
		step(player, 1);
		assertTrue(player.deviceList.isEmpty());
		assertEquals(1, game.explosions.size());
		step(neighbour, 1);
		assertTrue(neighbour.deviceList.size() < 3);
		assertFalse(game.droppedDevices.deviceList.isEmpty());
	}

	@Test
	public void aiShipSteersToItsTargetAndKeepsALiveShip() {
		// The AI ship gets its task from the team's task map, which is recalculated before every
		// step. With an enemy at (100, 0), steering toward it turns the ship past 10 degrees.
		AIShip ai = (AIShip) ship(new AIShip(ShipType.MINION, game.playerTeam, game.timer, new Vec2f(0, 0), 0), 0, 0, 0);
		ship(new Ship(ShipType.MINION, game.teams[1], game.timer), 100, 0, 0);
		for (int i = 0; i < 40; i++) {
			game.playerTeam.taskMap.recalculate(game.ships, game.droppedDevices, game.playerTeam, game.teams);
			step(ai, 1);
		}
		assertTrue(ai.rot > 10);
		assertTrue(ai.selfDestructionTimer.isPaused());
	}

	@Test
	public void wavesSendAMutationOfTheBestScoringDesign() {
		Team team = game.teams[1];
		// A 7 by 7 block is 49 devices, with the core at the centre and armour around it.
		ArrayList<Device> block = new ArrayList<Device>();
		for (int x = -3; x <= 3; x++) {
			for (int y = -3; y <= 3; y++) block.add(new Device(x == 0 && y == 0 ? DeviceType.CORE : DeviceType.ARMOUR, new Vec2i(x, y)));
		}
		ShipType big = new ShipType(block);
		big.timesSpawned = 1;
		big.pointsMade = 100;
		team.shipTypes.add(big);
		team.shipTypes.add(ShipType.MINION);
		// The block has 100 points over one spawn and beats the unscored MINION. The wave sends a
		// single ship of a new design that keeps more than 25 devices, and that design is appended
		// as the team's newest.
		team.spawnWave(game.timer);

		assertEquals(1, team.spawn.shipsToSpawn.size());
		assertTrue(team.spawn.shipsToSpawn.get(0).type.getDevices().size() > 25);
		assertSame(team.shipTypes.getLast(), team.spawn.shipsToSpawn.get(0).type);

		// After its portal passes to team 2, a new wave leaves the queue at one ship.
		team.spawn.currentTeam = game.teams[2];
		team.spawnWave(game.timer);
		assertEquals("a team without its portal sends none", 1, team.spawn.shipsToSpawn.size());
	}

	@Test
	public void randomizeKeepsTheCoreAndADesignJoinedToIt() {
		ShipType type = ShipType.MINION;
		// Each of 300 generations mutates the one before it. A ship built from the design keeps
		// every device, so no cell is cut off from the core, and the core stays at (0, 0).
		for (int i = 0; i < 300; i++) {
			ShipType next = type.randomize();
			assertEquals("nothing hangs loose", next.getDevices().size(), new Ship(next, game.playerTeam, game.timer).deviceList.size());
			assertTrue(next.getDevices().stream().anyMatch(d -> d.type == DeviceType.CORE && d.gridPosition.equals(new Vec2i(0, 0))));
			type = next;
		}
		// getDevices hands out a new Device object on each call, so two calls never return the
		// same first element.
		assertNotSame(type.getDevices().get(0), type.getDevices().get(0));
	}

	@Test
	public void recalculateDropsCutOffCellsAndSortsEnginesAndCannons() {
		// The armour at (3, 3) touches no other cell, so it is dropped, and the engine and cannon
		// are also sorted into their own lists.
		Ship ship = new Ship(design(DeviceType.CORE, 0, 0, DeviceType.ENGINE, 0, -1, DeviceType.CANNON, 0, 1, DeviceType.ARMOUR, 3, 3), game.playerTeam, game.timer);
		assertEquals(3, ship.deviceList.size());
		assertEquals(1, ship.engines.size());
		assertEquals(DeviceType.ENGINE, ship.engines.get(0).type);
		assertEquals(1, ship.cannons.size());
		assertEquals(DeviceType.CANNON, ship.cannons.get(0).type);
		assertEquals(DeviceType.ARMOUR, ship.devicesToDrop.get(0).type);
	}

	@Test
	public void aShotKnocksOffTheCellItHitsAndWhatHangsOnIt() {
		// Heading +x: cell (0, 2) lies at world (2, 0).
		Ship ship = ship(new Ship(design(DeviceType.CORE, 0, 0, DeviceType.ARMOUR, 0, 1, DeviceType.CANNON, 0, 2, DeviceType.ENGINE, 0, 3), game.playerTeam, game.timer), 0, 0, 90);
		// The shot at (2.5, -0.5) hits the cannon cell. The cannon and the engine beyond it go,
		// leaving the core and armour, and the first dropped device lands near x = 2.
		game.shots.add(new Shot(new Vec2f(2.5f, -0.5f), 0, new Vec2f(0, 0), 1, game.teams[1], null));
		step(ship, 1);
		assertEquals(2, ship.deviceList.size());
		assertNull(ship.deviceMap.get(new Vec2i(0, 2)));
		assertTrue(ship.engines.isEmpty() && ship.cannons.isEmpty());
		assertEquals(2, game.droppedDevices.deviceList.size());
		assertEquals(2.0, game.droppedDevices.deviceList.get(0).pos.x, 1);

		// This shot hits the core at the origin, which ends the ship. Its last two devices join
		// the two already dropped.
		game.shots.add(new Shot(new Vec2f(0.5f, -0.5f), 0, new Vec2f(0, 0), 1, game.teams[1], null));
		step(ship, 1);
		assertFalse(ship.alive);
		assertTrue(ship.deviceList.isEmpty());
		assertTrue("a core hit ends the shot", game.shots.shots.isEmpty());
		assertEquals(4, game.droppedDevices.deviceList.size());
	}

	@Test
	public void aShipInAForeignPortalIsPulledInAsAWreck() {
		Spawn red = game.teams[1].spawn;
		// A player ship placed 10 units from red's portal centre is emptied at once and held as a
		// destroyed ship, which 200 portal updates clear.
		Ship ship = ship(new Ship(ShipType.MINION, game.playerTeam, game.timer), red.center.x + 10, red.center.y, 0);
		step(ship, 1);
		assertTrue(ship.deviceList.isEmpty());
		assertEquals(1, red.destroyedShips.size());
		for (int i = 0; i < 200; i++) red.update(game.shots, game.ships);
		assertTrue(red.destroyedShips.isEmpty());
	}

	@Test
	public void tractorBeamPullsInAnOldDroppedDeviceAndScores() {
		Ship ship = ship(new Ship(ShipType.MINION, game.playerTeam, game.timer), 0, 0, 0);
		// The young device lies 10 units away and the old one 20 units away, yet the beam picks
		// the old one with 100 ticks of lifetime.
		DroppedDevice young = new DroppedDevice(new Vec2d(-10, 0), new Vec2f(0, 0), 0, DeviceType.ARMOUR);
		DroppedDevice old = new DroppedDevice(new Vec2d(20, 0), new Vec2f(0, 0), 0, DeviceType.ARMOUR);
		old.lifetimeTicks = 100;
		game.droppedDevices.add(young);
		game.droppedDevices.add(old);
		step(ship, 1);
		assertSame(old, ship.tractorBeamTarget);
		for (int i = 0; i < 300 && old.exists; i++) step(ship, 1);
		assertFalse(old.exists);
		// The point is credited to the static MINION design, so the count is reset for later
		// tests.
		assertEquals(1, ShipType.MINION.pointsMade);
		assertEquals(1, game.droppedDevices.deviceList.size());
		ShipType.MINION.pointsMade = 0;
	}
}
