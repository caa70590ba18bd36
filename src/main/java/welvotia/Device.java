package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2i;
import cyrator.util.MathUtil;

/**
 * One cell of a ship.
 */
public class Device {
	public Vec2i gridPosition;
	public DeviceType type;

	public Device(DeviceType type, Vec2i gridPosition) {
		this.type = type;
		this.gridPosition = gridPosition;
	}

	/**
	 * Takes the device off the ship, if it is still on it, and drops it where it is in the world,
	 * moving along direction.
	 */
	public void disconnect(Ship ship, DroppedDeviceMap droppedDevices, Vec2<?> direction) {
		ship.deviceList.remove(this);
		if (ship.deviceMap.get(gridPosition) == this) {
			ship.deviceMap.remove(gridPosition);
		}
		float sin = MathUtil.sin(ship.rot), cos = MathUtil.cos(ship.rot);
		Vec2d pos = new Vec2d(cos * gridPosition.x + sin * gridPosition.y, -sin * gridPosition.x + cos * gridPosition.y).add(ship.pos);
		droppedDevices.add(new DroppedDevice(pos, direction, ship.rot, type));
	}
}
