/*
 * Drives the game's screens end to end on a TestScreen. Each test binds a menu or a game as the
 * screen content, feeds clicks and keys through Input, runs updates and then checks which content
 * the screen shows next and what state the game is in. Click x positions are scaled by the aspect
 * width read in setUp, while y positions are used as they are. Some screen changes wait on
 * wall-clock time, so a Thread.sleep comes before the update that should see the change.
 */
package welvotia;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cyrator.input.Input;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.surface.Content;
import cyrator.surface.TestScreen;
import welvotia.ui.MainMenu;
import welvotia.ui.Options;
import welvotia.ui.OptionsMenu;
import welvotia.ui.TemporaryLosingScreen;
import welvotia.ui.TemporaryWinningScreen;

public class MenuTest {
	TestScreen screen;
	float aspect;

	@Before
	public void setUp() {
		screen = TestScreen.install();
		// Horizontal extent of the screen; click x positions below are given as fractions or
		// offsets of it.
		aspect = screen.getAspect().x;
	}

	@After
	public void releaseKeys() {
		// Releases every held key so that a press from one test, such as UP or ESC, cannot carry
		// into the next test.
		Input.releaseAll();
	}

	/**
	 * Screen position of editor grid cell (x, y): the horizontal middle of the editor's bounds (x
	 * plus half of z) shifted by x cells, at GRID_Y shifted by y cells. For example, cell (1, 0)
	 * lies one CELL right of that middle, at GRID_Y.
	 */
	static Vec2f cell(ShipEditor editor, int x, int y) {
		return new Vec2f(editor.gui.screenBounds().x + editor.gui.screenBounds().z / 2 + x * ShipEditor.CELL, ShipEditor.GRID_Y + y * ShipEditor.CELL);
	}

	/**
	 * Presses, runs exactly one update and advances Input to a new frame, so the next update does
	 * not see the same press again.
	 */
	static void click(Content content, Vec2f position) {
		Input.click(position);
		content.update();
		Input.nextFrame();
	}

	static void type(Content content, Key key) {
		Input.type(key);
		content.update();
		Input.nextFrame();
	}

	/**
	 * Puts a MINION player ship straight into the world at (x, y) instead of queuing it at the
	 * portal, and makes the game the screen content.
	 */
	Game gameWithPlayer(double x, double y) {
		Game game = new Game();
		screen.bindContent(game);
		PlayerShip player = new PlayerShip(ShipType.MINION, game.playerTeam, game.timer);
		player.pos = new Vec2d(x, y);
		game.ships.add(player);
		return game;
	}

	@Test
	public void playEditsTheFirstDesignThenSpawnsIt() throws Exception {
		MainMenu menu = new MainMenu();
		screen.bindContent(menu);
		// Presses the button at 60% of the width and 0.6 high; the sleeps let the timed switch to
		// the editor, and then the editor's own delay, run out before each update.
		click(menu, new Vec2f(aspect * 0.6f, 0.6f));
		Thread.sleep(550);
		menu.update();
		ShipEditor editor = (ShipEditor) screen.content;
		Thread.sleep(550);
		editor.update();
		// The editor was opened from a ship selector over a paused game, and it edits the ship the
		// selector has chosen.
		ShipSelectorMenu selector = (ShipSelectorMenu) editor.returnContent;
		assertSame(selector.selectedShip, editor.ship);
		assertTrue(selector.game.timer.isPaused());

		// Adds a device one cell right of the core; ENTER then returns to the selector once its
		// delay has passed.
		click(editor, cell(editor, 1, 0));
		type(editor, Key.ENTER);
		Thread.sleep(250);
		editor.update();
		assertSame(selector, screen.content);

		type(selector, Key.ENTER);
		Thread.sleep(250);
		selector.update();
		Game game = selector.game;
		assertSame(game, screen.content);
		assertFalse(game.timer.isPaused());
		// The edited design has one device more than a MINION's three, and it was stored as the
		// newest player design.
		Ship ship = game.playerTeam.spawn.shipsToSpawn.get(0);
		assertEquals(4, ship.deviceList.size());
		assertSame(ship.type, game.playerTeam.shipTypes.getLast());
		// 800 spawn updates are enough for the portal to release the first ship in its queue.
		for (int i = 0; i < 800; i++) game.playerTeam.spawn.update(game.shots, game.ships);
		assertSame(ship, game.playerTeam.spawn.spawnedShips.get(0));
	}

	@Test
	public void editorTakesOffAnyDeviceButTheCoreAndDropsCutOffCells() throws Exception {
		Game game = new Game();
		Ship ship = new Ship(ShipType.MINION, game.playerTeam, game.timer);
		ShipEditor editor = new ShipEditor(game, ship);
		Thread.sleep(550);
		editor.update();
		// Clicking the core leaves it in place; clicking (1, 0) and (2, 0) then adds two devices
		// to the MINION's three.
		click(editor, cell(editor, 0, 0));
		assertNotNull(ship.deviceMap.get(new Vec2i(0, 0)));
		click(editor, cell(editor, 1, 0));
		click(editor, cell(editor, 2, 0));
		assertEquals(5, ship.deviceList.size());
		// Taking (1, 0) off also drops (2, 0), which was joined to the core only through it.
		// Clicking (0, -1) then removes the engine.
		click(editor, cell(editor, 1, 0));
		assertEquals(3, ship.deviceList.size());
		assertNull(ship.deviceMap.get(new Vec2i(2, 0)));
		click(editor, cell(editor, 0, -1));
		assertTrue(ship.engines.isEmpty());
	}

	@Test
	public void escapeOnTheMainMenuStartsAGameWithAPlayerShipOfThePlayersTeam() {
		MainMenu menu = new MainMenu();
		screen.bindContent(menu);
		// ESC skips the menu buttons and queues a player ship at the player team's portal.
		Input.type(Key.ESC);
		menu.update();
		Game game = (Game) screen.content;
		Ship ship = game.playerTeam.spawn.shipsToSpawn.get(0);
		assertTrue(ship instanceof PlayerShip);
		assertSame(game.playerTeam, ship.team);
	}

	@Test
	public void optionsChangeTheSpawnRateAndGoBack() {
		MainMenu menu = new MainMenu();
		screen.bindContent(menu);
		click(menu, new Vec2f(aspect * 0.6f, 0.35f));
		OptionsMenu options = (OptionsMenu) screen.content;
		// Each click just right or left of centre at height 0.5 moves spawnRate by 0.25: it goes
		// from 1 to 1.25, and two steps down bring it to 0.75.
		click(options, new Vec2f(aspect / 2 + 0.1f, 0.5f));
		assertEquals(1.25f, Options.spawnRate, 0);
		click(options, new Vec2f(aspect / 2 - 0.1f, 0.5f));
		click(options, new Vec2f(aspect / 2 - 0.1f, 0.5f));
		assertEquals(0.75f, Options.spawnRate, 0);
		// spawnRate is static, so it is set back to 1 before other tests read it.
		Options.spawnRate = 1;
		click(options, new Vec2f(aspect / 2, 0.25f));
		assertSame(menu, screen.content);
	}

	@Test
	public void pauseStopsTheGameUntilResumedOrLeft() throws Exception {
		Game game = gameWithPlayer(0, 0);
		Input.type(Key.ESC);
		WorldTest.step(game);
		PauseMenu pause = (PauseMenu) screen.content;
		assertTrue(game.timer.isPaused());
		// On a new frame with no new ESC the pause menu stays, so the press that opened it is not
		// read a second time.
		Input.nextFrame();
		pause.update();
		assertSame(pause, screen.content);
		type(pause, Key.ESC);
		assertSame(game, screen.content);
		assertFalse(game.timer.isPaused());

		// PAUSE opens the same menu; its button at height 0.43 leaves for the main menu.
		Input.type(Key.PAUSE);
		WorldTest.step(game);
		click(screen.content, new Vec2f(aspect / 2, 0.43f));
		assertTrue(screen.content instanceof MainMenu);
	}

	@Test
	public void lostShipLeadsToTheSelectorOfThePlayersDesigns() throws Exception {
		Game game = gameWithPlayer(0, 0);
		// Ten extra random designs give the selector enough entries to scroll.
		for (int i = 0; i < 10; i++) game.playerTeam.shipTypes.add(ShipType.MINION.randomize());
		// A ship with no devices is lost, which starts the respawn timer; completing that timer
		// opens the selector.
		game.ships.get(0).deviceList.clear();
		WorldTest.step(game);
		assertFalse(game.respawnTimer.isPaused());
		game.respawnTimer.complete();
		WorldTest.step(game);
		ShipSelectorMenu selector = (ShipSelectorMenu) screen.content;

		// A spot near the top right of the list, where the newest design shows first. One wheel
		// step down sets the scroll position to 1, so the same spot then holds the second newest
		// design.
		Vec2f top = new Vec2f(aspect * 0.9f, 0.98f);
		click(selector, top);
		assertSame(game.playerTeam.shipTypes.getLast(), selector.selectedShip.type);
		Input.wheel(top, -1);
		selector.update();
		assertEquals(1, selector.scrollPane.getScrollPosition(), 0);
		Input.nextFrame();
		click(selector, top);
		assertSame(game.playerTeam.shipTypes.get(game.playerTeam.shipTypes.size() - 2), selector.selectedShip.type);
		assertNotNull(selector.previousSelectedShip);

		type(selector, Key.E);
		assertSame(selector.selectedShip, ((ShipEditor) screen.content).ship);
	}

	@Test
	public void clearingTheSystemAndLeavingThroughACapturedPortalWins() throws Exception {
		// The player starts at (-320, 0), and teams 1 to 3 lose their portals to the player, which
		// clears the system. The one ship departing through red's portal then lets the fade-out
		// end in the winning screen.
		Game game = gameWithPlayer(-320, 0);
		Spawn red = game.teams[1].spawn;
		for (int i = 1; i < 4; i++) game.teams[i].spawn.currentTeam = game.playerTeam;
		WorldTest.step(game);
		WorldTest.step(game);
		assertTrue(game.cleared);
		assertEquals(1, red.departingShips.size());
		game.fadeOutTimer.complete();
		WorldTest.step(game);
		assertTrue(screen.content instanceof TemporaryWinningScreen);
		type(screen.content, Key.SPACE);
		assertTrue(screen.content instanceof MainMenu);
	}

	@Test
	public void losingThePortalAndTheShipLoses() throws Exception {
		Game game = gameWithPlayer(0, 0);
		// With its portal taken by team 1 the player team cannot respawn, so losing the ship and
		// letting both timers run out shows the losing screen.
		game.playerTeam.spawn.currentTeam = game.teams[1];
		WorldTest.step(game);
		assertFalse(game.respawnPossible);
		game.ships.get(0).deviceList.clear();
		WorldTest.step(game);
		game.respawnTimer.complete();
		WorldTest.step(game);
		assertFalse(game.fadeOutTimer.isPaused());
		game.fadeOutTimer.complete();
		game.update();
		assertTrue(screen.content instanceof TemporaryLosingScreen);
		click(screen.content, new Vec2f(0.5f, 0.5f));
		assertTrue(screen.content instanceof MainMenu);
	}
}
