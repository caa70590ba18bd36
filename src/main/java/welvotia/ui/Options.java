package welvotia.ui;

/**
 * Settings the options menu changes.
 */
public class Options {

  /** Waves come more often as it grows, from 0 to 2; see Game's wave interval. */
  public static float spawnRate = 1;
}
