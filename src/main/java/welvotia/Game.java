/*
 * Runs one match: update advances a fixed-step simulation of teams, spawn portals, ships, shots,
 * dropped devices and on-screen messages, and render draws the world around the viewport and then
 * the message list and a fade overlay. Each step moves spawned ships into the shared ships list
 * before the task maps are recalculated and AI ships act on them. The match is won once every
 * other team's portal has changed owner and the player leaves through a captured portal; it is
 * lost when the player cannot respawn because their portal is held by another team.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.DeltaFrameTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.ui.Options;
import welvotia.ui.TemporaryLosingScreen;
import welvotia.ui.TemporaryWinningScreen;

public class Game extends ImmediateContent {
	public static final double FRAME_INTERVAL = 0.006;
	public DeltaFrameTimer timer = new DeltaFrameTimer();
	ProgressTimer respawnTimer = new ProgressTimer(1.8, timer);
	/**
	 * Wave interval in steps of FRAME_INTERVAL: spawnRate 1 gives (250 + 1250) * 0.006 = 9.0, and
	 * spawnRate 2 gives 250 * 0.006 = 1.5.
	 */
	ProgressTimer spawnWaveTimer = new ProgressTimer((250 + (int) ((2 - Options.spawnRate) * 1250)) * FRAME_INTERVAL, timer);
	ShotMap shots = new ShotMap();
	DroppedDeviceMap droppedDevices = new DroppedDeviceMap();
	ArrayList<Explosion> explosions = new ArrayList<Explosion>();
	ArrayList<Ship> ships = new ArrayList<Ship>();
	RadarView radar = new RadarView();
	StarBackground stars = new StarBackground();
	ArrayList<Message> messages = new ArrayList<Message>();
	boolean radarView;
	Vec2d viewport = new Vec2d(0, 0);
	Vec2d viewportOffset = new Vec2d(0, 0);
	Vec2d viewportScreenshake = new Vec2d(0, 0);
	ProgressTimer screenshake;
	ProgressTimer fadeOutTimer;
	boolean cleared = false;
	boolean respawnPossible = true;

	/**
	 * Each match works on clone() results of the Team constants, and the first one is the player's
	 * team.
	 */
	Team[] teams = new Team[] { Team.BLUE.clone(), Team.RED.clone(), Team.GREEN.clone(), Team.PURPLE.clone() };
	public Team playerTeam = teams[0];

	public Game() {
		respawnTimer.pause();
		screenshake = new ProgressTimer(.5, timer);
		// Scaling by (1, 1) yields a Vec2d at the spawn centre, so the view starts on the player's
		// portal.
		viewport = new Vec2d(1, 1).mul(playerTeam.spawn.center);
		fadeOutTimer = new ProgressTimer(3);
		fadeOutTimer.pause();

		messages.add(new Message("press r to toggle radar mode") {
			public boolean stillNeeded() {
				return !Key.R.wasTyped();
			}
		});
		// Completing the timer here makes the first wave spawn on the first simulated step.
		spawnWaveTimer.complete();
	}

	@Override
	public void update() {
		// Once a loss fade-out is running, simulation stops completely and the losing screen is
		// bound when the fade finishes.
		if (!fadeOutTimer.isPaused() && !cleared) {
			if (fadeOutTimer.completed()) {
				Core.currentScreen.bindContent(new TemporaryLosingScreen());
			}
			return;
		}
		for (int i = 0; i < explosions.size(); i++) {
			if (explosions.get(i).timer.completed()) {
				explosions.remove(i);
				i--;
			}
		}
		// Catches up on elapsed time in fixed steps, capped at 100 steps per call so a long stall
		// cannot freeze the game in a huge catch-up loop.
		int newFrames = timer.getNewFrames(FRAME_INTERVAL);
		for (int f = 0; f < newFrames && f < 100; f++) {
			if (Key.ESC.wasTyped() || Key.PAUSE.wasTyped()) {
				new PauseMenu(this);
			}
			for (Team team : teams) {
				team.spawn.update(shots, ships);
			}
			if (spawnWaveTimer.completed()) {
				for (Team team : teams) {
					team.spawnWave(timer);
				}
				spawnWaveTimer = new ProgressTimer((250 + (int) ((2 - Options.spawnRate) * 1250)) * FRAME_INTERVAL, timer);
			}
			for (Team team : teams) {
				for (Ship ship : team.spawn.spawnedShips) {
					ships.add(ship);
				}
				team.spawn.spawnedShips.clear();
				// Task maps are rebuilt after this team's new ships join the list, so AI decisions
				// in this step see them.
				team.taskMap.recalculate(ships, droppedDevices, team, teams);
			}
			if (radar.fadeOut.completed()) {
				radarView = false;
			}
			// The first R press shows the radar with fade-out paused; a second press starts the
			// fade-out, and radarView is cleared once it completes.
			if (Key.R.wasTyped()) {
				if (!radarView) {
					radarView = true;
					radar.fadeIn.reset();
					radar.fadeOut.reset();
					radar.fadeOut.pause();
				} else {
					radar.fadeOut.reset();
					radar.fadeOut.unpause();
				}
			}
			// The 1.8 respawn delay starts when the player ship loses its last device; afterwards
			// the ship selector opens only if the player still owns their portal, otherwise the
			// loss fade-out starts.
			if (respawnTimer.completed()) {
				if (playerTeam.spawn.currentTeam == playerTeam) {
					viewportOffset = new Vec2d(0, 0);
					viewport = new Vec2d(1, 1).mul(playerTeam.spawn.center);
					new ShipSelectorMenu(this);
					respawnTimer.reset();
					respawnTimer.pause();
				} else {
					fadeOutTimer.unpause();
				}
			}
			// Ships with no devices left are removed in place, and i is stepped back so the next
			// ship is not skipped.
			for (int i = 0; i < ships.size(); i++) {
				if (ships.get(i) instanceof AIShip) {
					((AIShip) ships.get(i)).update(this, shots, droppedDevices, ships, explosions);
					if (ships.get(i).deviceList.size() <= 0) {
						ships.remove(i);
						i--;
					}
				} else if (ships.get(i) instanceof PlayerShip) {
					((PlayerShip) ships.get(i)).update(shots, droppedDevices, explosions, this);
					if (ships.get(i).deviceList.size() <= 0) {
						ships.remove(i);
						i--;
						respawnTimer.reset();
						respawnTimer.unpause();
					}
				} else {
					ships.get(i).update(this, shots, droppedDevices, explosions, timer);
				}
			}
			shots.update();
			droppedDevices.update();
			for (int i = 0; i < messages.size(); i++) {
				messages.get(i).update();
			}
			// The self-destruct hint is added only while no message containing "self destruct"
			// exists, so it is not duplicated.
			boolean messageExists = false;
			for (Message message : messages) {
				if (message.message.contains("self destruct")) {
					messageExists = true;
				}
			}
			if (!messageExists) {
				for (int i = 0; i < ships.size(); i++) {
					Ship ship = ships.get(i);
					if (ship instanceof PlayerShip) {
						if (ship.engines.size() == 0 || ship.cannons.size() == 0) {
							if (ship.deviceList.size() > 0) {
								messages.add(new Message("press delete to self destruct") {
									Ship watchedShip;
									{watchedShip = ship;}
									public boolean stillNeeded() {
										if (watchedShip.alive && watchedShip.selfDestructionTimer.isPaused()) {
											return true;
										}
										return false;
									}
								});
							}
						}
					}
				}
			}
			// The system counts as cleared when every non-player team's portal is owned by a team
			// other than its original one.
			if (!cleared) {
				boolean cleared = true;
				for (Team team : teams) {
					if (team.spawn.currentTeam == team.spawn.originalTeam) {
						if (team != playerTeam) {
							cleared = false;
						}
					}
				}
				if (cleared) {
					// Ten blank messages push older messages up before they are disabled and fade
					// out.
					for (int i = 0; i < 10; i++) {
						messages.add(new Message(""));
					}
					for (Message message : messages) {
						message.enabled = false;
					}
					messages.add(new Message("go through a captured portal to continue"));
					messages.add(new Message("system cleared "));
					this.cleared = true;
				}
			} else {
				// After clearing, a ship within Spawn.RADIUS of a portal its own team captured
				// departs through it; for the player ship this starts a six-unit fade-out that
				// leads to the winning screen.
				for (int i = 0; i < ships.size(); i++) {
					Ship ship = ships.get(i);
					for (Team team : teams) {
						if (team.spawn.currentTeam != team) {
							if (team.spawn.currentTeam == ship.team) {
								if (MathUtil.disInRange(team.spawn.center, ship.pos, Spawn.RADIUS)) {
									team.spawn.depart(ship);
									ships.remove(i);
									i--;
									if (ship instanceof PlayerShip) {
										fadeOutTimer = new ProgressTimer(6, timer);
									}
								}
							}
						}
					}
				}
			}
			if (fadeOutTimer.completed() && cleared) {
				Core.currentScreen.bindContent(new TemporaryWinningScreen());
			}
			// Runs once per capture: respawnPossible stays false until one of the two warning
			// messages sees the portal owned by the player again and resets it.
			if (respawnPossible && playerTeam.spawn.currentTeam != playerTeam) {
				respawnPossible = false;
				for (Message message : messages) {
					message.enabled = false;
				}
				for (int i = 0; i < 10; i++) {
					messages.add(new Message("") {
						public boolean stillNeeded() {
							return false;
						}
					});
				}
				for (String line : new String[] { "try to capture it back to be able to continue", "your spawn portal has been captured" }) {
					messages.add(new Message(line) {
						public boolean stillNeeded() {
							if (playerTeam.spawn.currentTeam != playerTeam) {
								return true;
							}
							respawnPossible = true;
							return false;
						}
					});
				}
			}

			Core.updateInputs();
		}
	}

	int frames = 0;
	long second = System.currentTimeMillis() / 1000;

	/**
	 * An on-screen line whose brightness and row position ease toward targets each step;
	 * subclasses override stillNeeded to end their line.
	 */
	private class Message {
		String message;
		float brightness = 0;
		float height;
		boolean enabled = true;

		public Message(String string) {
			message = string;
			// The starting row is the list size at creation, i.e. the row the message will occupy
			// once appended.
			height = messages.size();
		}

		public void update() {
			if(!stillNeeded()) {
				enabled = false;
			}
			// Eases brightness 1/16 of the way toward 1 while enabled and unpaused, else toward 0;
			// from 0 one step gives 0.0625.
			brightness = (brightness * 15 + (enabled && !timer.isPaused() ? 1 : 0)) / 16;
			// The row eases toward the current list index, so lines slide smoothly when earlier
			// ones are removed.
			height = (height * 15 + messages.indexOf(this)) / 16;
			// A message is dropped only after it is disabled and has faded below 0.0001.
			if (!enabled && brightness < .0001) {
				messages.remove(this);
			}
		}
		public boolean stillNeeded() {
			return true;
		}
	}

	@Override
	public void render() {
		frames++;

		pushMatrix();
		Vec2f aspect = Core.currentScreen.getAspect();
		translate(aspect.x / 2, aspect.y / 2);
		stars.render(this, viewport);
		if (radarView) {
			radar.render(this, ships, viewport);
		}
		pushMatrix();
		
		// World units map to screen units at 0.005, so the world is shifted by the scaled
		// viewport.
		translate(-(float) viewport.x * .005f, -(float) viewport.y * .005f);

		for (DroppedDevice device : droppedDevices.deviceList) {
			device.render(this);
		}
		for (Team team : teams) {
			team.spawn.render(this, timer.getMillis());
		}
		for (int i = 0; i < ships.size(); i++) {
			Ship ship = ships.get(i);
			// Culls ships beyond 1.5 half-widths of the view; with aspect.x 1.6 that is 1.6 / 2 /
			// 0.005 * 1.5 = 240 world units.
			if (MathUtil.disInRange(ship.pos, viewport, aspect.x / 2 / 0.005f * 1.5f)) {
				ships.get(i).render(this);
			}
		}
		for (Shot shot : shots.relevantShotsFor(viewport, MathUtil.max(aspect.x / 0.005f, aspect.y / 0.005f))) {
			shot.render(this);
		}
		for (Explosion explosion : explosions) {
			explosion.render(this);
		}

		popMatrix();
		popMatrix();
		// render messages
		float loopPos = (timer.getMillis() % 700) / 700f;
		// loopPos cycles 0 to 1 every 700 ms; the parabola is 0 at the ends and 1 mid-cycle and is
		// then mapped to 0.25 to 0.75, which only moves the text vertically, by 0.0025 to 0.0075.
		float fontAlpha = 1 - ((loopPos - 0.5f) * (loopPos - 0.5f) / 0.25f);
		fontAlpha = 0.25f + 0.5f * fontAlpha;
		final float fontSize = .02f;
		// While the timer is paused, message updates do not run, so render fades brightness here
		// instead.
		if (timer.isPaused()) {
			for (int i = 0; i < messages.size(); i++) {
				Message message = messages.get(i);
				message.brightness = message.brightness * 15 / 16;
			}
		}
		for (int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			// Row spacing is the font size plus 10%, offset by one font size and the pulse.
			drawString(messages.get(i).message, Main.font, new Vec2f(.01f, .01f + (fontSize + fontSize * .1f) * message.height + fontSize + fontAlpha * .01f),
					fontSize, 1.3f, new Color(Color.WHITE, .75f * message.brightness));
		}

		// The overlay alpha is the fade progress times 1.2, so the screen is fully black from
		// about 83% progress.
		drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, (float) fadeOutTimer.getProgress() * 1.2f), null);
	}
}
