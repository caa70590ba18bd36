package welvotia;

import cyrator.util.Color;

/**
 * What a ship's cell holds. Shots hit harder from cannons, armour adds defense, engines push with
 * their impulsion (world units a step² for each unit of the ship's mass).
 */
public enum DeviceType {
	CORE(Color.WHITE, 0, 0, 0, 1, 1),
	CANNON(Color.ORANGE, 1, 0, 0, 1, 2),
	ENGINE(Color.LIGHT_BLUE, 0, 0, 0.01f, 1, 2),
	ARMOUR(Color.LIGHT_GRAY.dim(0.6f), 0, 1, 0, 2, 1);

	public final Color color;
	public final float damage, defense, impulsion, mass, cost;

	DeviceType(Color color, float damage, float defense, float impulsion, float mass, float cost) {
		this.color = color;
		this.damage = damage;
		this.defense = defense;
		this.impulsion = impulsion;
		this.mass = mass;
		this.cost = cost;
	}
}
