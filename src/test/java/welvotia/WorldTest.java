/*
 * Tests parts of the world outside single ships: portal capture through the ring of frame markers,
 * the radar toggle with its fade-out, and the ShotMap's lookup and removal of shots. Portal shots
 * are placed with shotAtMarker, and step from here also advances full games in the other test
 * classes.
 */
package welvotia;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import cyrator.input.Input;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.surface.TestScreen;
import cyrator.util.MathUtil;

public class WorldTest {
	Game game;

	@Before
	public void setUp() {
		TestScreen.install();
		game = new Game();
	}

	/** Runs at least one step of the game. */
	static void step(Game game) throws InterruptedException {
		Thread.sleep(10);
		game.update();
	}

	/**
	 * Puts a shot just beyond the portal radius, at an angle of marker * 24 + 12 degrees, which is
	 * the middle of that marker's 24 degree arc; marker 14, for example, sits at 348 degrees.
	 * Fifteen such arcs make a full circle, matching markers 0 to 14.
	 */
	Shot shotAtMarker(Spawn spawn, int marker, Team team) {
		Vec2f pos = spawn.center.add(MathUtil.vectorize(marker * 24 + 12).mul(new Vec2f(Spawn.RADIUS + 1, Spawn.RADIUS + 1)));
		Shot shot = new Shot(pos, 0, new Vec2f(0, 0), 1, team, null);
		game.shots.add(shot);
		return shot;
	}

	@Test
	public void portalIsCapturedOnlyWhenEveryMarkerShowsTheAttacker() {
		Spawn spawn = game.teams[1].spawn;
		Team attacker = game.teams[0];
		// Every marker but 14 is set to the attacker, except marker 5, which shows team 2.
		for (int i = 0; i < 14; i++) spawn.frameMarkers[i].team = attacker;
		spawn.frameMarkers[5].team = game.teams[2];

		// The shot turns marker 14 and is used up, but marker 5 still keeps the portal with team
		// 1; turning marker 5 completes the capture.
		Shot shot = shotAtMarker(spawn, 14, attacker);
		spawn.update(game.shots, game.ships);
		assertSame(attacker, spawn.frameMarkers[14].team);
		assertFalse(shot.alive);
		assertSame("one marker still differs", game.teams[1], spawn.currentTeam);

		shotAtMarker(spawn, 5, attacker);
		spawn.update(game.shots, game.ships);
		assertSame(attacker, spawn.currentTeam);
	}

	@Test
	public void radarTogglesOnOneKeyPressEachAndFadesOut() throws Exception {
		// The 30 ms wait lets this single update run a step.
		Thread.sleep(30);
		Input.type(Key.R);
		game.update();
		assertTrue(game.radarView);
		assertTrue("one press counts once over several steps", game.radar.fadeOut.isPaused());

		Input.type(Key.R);
		step(game);
		assertFalse(game.radar.fadeOut.isPaused());
		Thread.sleep(550);
		step(game);
		assertFalse(game.radarView);
	}

	@Test
	public void shotsAreFoundNearAndGoAfterTheirLifetime() {
		ShotMap shots = new ShotMap();
		// At rotation 90 the shot flies along +x, so after its lifetime it is past x = 100 and has
		// been removed.
		Shot shot = new Shot(new Vec2f(0, 0), 90, new Vec2f(0, 0), 1, game.playerTeam, null);
		shots.add(shot);
		shots.update();
		assertEquals(1, shots.relevantShotsFor(new Vec2f(0, 0), 2).size());
		assertTrue(shots.relevantShotsFor(new Vec2f(0, 10), 2).isEmpty());
		for (int i = 0; i < shot.lifetimeTicks; i++) shots.update();
		assertTrue(shots.shots.isEmpty());
		assertTrue(shot.pos.x > 100);

		// A shot destroyed before the update is removed on that update.
		Shot destroyed = new Shot(new Vec2f(0, 0), 90, new Vec2f(0, 0), 1, game.playerTeam, null);
		shots.add(destroyed);
		destroyed.destroy();
		shots.update();
		assertTrue(shots.shots.isEmpty());
	}
}
