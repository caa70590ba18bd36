package welvotia;

/**
 * One of a portal's frame markers: the team it shows, and a flash after each change.
 */
public class SpawnMarker {
	static final int FLASH_TICKS = 100;

	Team team;
	int blinkState = FLASH_TICKS;
	float brightness;

	public SpawnMarker(Team team) {
		this.team = team;
	}

	public void update() {
		blinkState++;
		brightness = Math.max(0, 1 - blinkState / (float) FLASH_TICKS);
	}
}
