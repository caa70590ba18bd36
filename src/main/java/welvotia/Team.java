/*
 * Holds one side's AI state: its colours, task map, spawn point and the ship designs it has tried.
 * Each call to spawnWave only acts while the spawn is held by this team. It picks the tried design
 * with the best points-per-cost record, mutates it, records the result and spawns one AI ship from
 * it. Five shared instances, told apart by their toString labels, are set up at the end.
 */
package welvotia;

import java.util.LinkedList;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.util.Color;

//ai stuff
public class Team {
  //constants for each team
  public Color shotColor;
  public Color driveTrackColor;
  public Color shieldColor;

  public TaskMap taskMap;
  public Spawn spawn;

  private String name = "";
  ShipType defaultShipType = ShipType.MINION;
  LinkedList<ShipType> shipTypes = new LinkedList<>();

  public Team(Color shotColor, Color driveTrackColor, Color shieldColor, Vec2<?> spawn) {
    this.shotColor = shotColor.clone();
    this.driveTrackColor = driveTrackColor.clone();
    this.shieldColor = shieldColor.clone();

    taskMap = new TaskMap();
    // The spawn point is built from the given position and keeps a reference back to this team.
    this.spawn = new Spawn(new Vec2f(1, 1).mul(spawn), this);
  }

  public void spawnWave(DeltaTimer timer) {
    // A team whose spawn is currently held by another team sends no wave.
    if(spawn.currentTeam != this)
      return;
    //pick a shipType
    ShipType usedShipType = defaultShipType;

    double value = 0;
    for(int i = 0; i < shipTypes.size(); i++) {
      ShipType shipType = shipTypes.get(i);

      // Score is points earned per spawn weighted by cost; since value starts at 0 and the test is
      // >=, ties go to the later entry in the list.
      if(shipType.pointsMade / (shipType.timesSpawned * shipType.cost) >= value) {
        usedShipType = shipType;
        value = shipType.pointsMade / (shipType.timesSpawned * shipType.cost);
      }
    }

    defaultShipType = usedShipType;

    // Ten rounds of randomize move the chosen design away from its parent before it is used.
    for(int i = 0; i < 10; i++)
      defaultShipType = defaultShipType.randomize();

    // Every mutated design is kept, so the candidate list grows by one per wave.
    shipTypes.add(defaultShipType);

    // The new ship starts at the spawn centre facing a random angle in [0, 360).
    spawn.spawn(new AIShip(defaultShipType, this, timer, spawn.center, (float) (Math.random() * 360)));
  }

  public Team clone() {
    final Team thisTeam = this;

    // The copy shares colours and spawn centre but starts with a fresh task map and an empty
    // design list; its label follows the source team.
    return new Team(shotColor, driveTrackColor, shieldColor, spawn.center) {
      @Override
      public String toString() {
        return thisTeam.toString();
      }
    };
  }

  public static Team
    RED = new Team(new Color(1, 0.3f, 0), Color.ORANGE, Color.RED, new Vec2f(-330, 0)) {
      @Override
      public String toString() {
        return "red";
      }
    },

    BLUE = new Team(Color.LIGHT_BLUE.dim(1.3f), new Color(0f, 1f, 1f), Color.LIGHT_BLUE, new Vec2f(330, 0)) {
      @Override
      public String toString() {
        return "blue";
      }
    },

    GREEN = new Team(Color.GREEN, Color.GREEN.dim(0.9f), Color.GREEN, new Vec2f(0, -330)) {
      @Override
      public String toString() {
        return "green";
      }
    },

    PURPLE = new Team(Color.PURPLE, Color.PURPLE.dim(0.5f), Color.PURPLE.dim(1.5f), new Vec2f(0, 330)) {
      @Override
      public String toString() {
        return "purple";
      }
    },

    ORANGE = new Team(Color.ORANGE, Color.ORANGE.dim(0.5f), Color.ORANGE.dim(1.5f), new Vec2f(0, 0)) {
      @Override
      public String toString() {
        return "orange";
      }
    };
}
