package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

/**
 * A ship design: its devices and how well it did.
 */
public class ShipType {
	private static final Vec2i[] NEIGHBOURS = { new Vec2i(1, 0), new Vec2i(-1, 0), new Vec2i(0, 1), new Vec2i(0, -1) };
	static final DeviceType[] ADDABLE = { DeviceType.CANNON, DeviceType.ENGINE, DeviceType.ARMOUR };

	/** The first design: a core with an engine behind it and a cannon in front. */
	public static ShipType MINION = new ShipType(new ArrayList<Device>() {
		{
			add(new Device(DeviceType.CORE, new Vec2i(0, 0)));
			add(new Device(DeviceType.ENGINE, new Vec2i(0, -1)));
			add(new Device(DeviceType.CANNON, new Vec2i(0, 1)));
		}
	});

	private ArrayList<Device> devices = new ArrayList<Device>();
	public int timesSpawned;
	public int pointsMade;
	public float cost;

	public ShipType(ArrayList<Device> devices) {
		for (Device device : devices) {
			this.devices.add(new Device(device.type, device.gridPosition.clone()));
			cost += device.type.cost;
		}
	}

	/** New devices on each call, since ships break theirs. */
	public ArrayList<Device> getDevices() {
		return new ShipType(devices).devices;
	}

	/**
	 * A new design one change away: a device taken off, moved or added; what the change cuts off
	 * from the core goes too. The core is never taken off or moved; a device goes to a free cell
	 * found by a random walk from a device over the ship.
	 */
	public ShipType randomize() {
		ArrayList<Device> devices = getDevices();
		Device device = devices.get((int) (Math.random() * devices.size()));
		boolean core = device.gridPosition.equals(new Vec2i(0, 0));
		double change = Math.random() * 3;
		if (change < 1 && !core) {
			devices.remove(device);
		} else {
			Vec2i cell = device.gridPosition;
			while (occupied(devices, cell)) {
				cell = cell.add(NEIGHBOURS[(int) (Math.random() * NEIGHBOURS.length)]);
			}
			if (change < 2 && !core) {
				device.gridPosition = cell;
			} else {
				devices.add(new Device(ADDABLE[(int) (Math.random() * ADDABLE.length)], cell));
			}
		}
		// A ship of the new devices keeps only those still joined to the core.
		Ship ship = new Ship(null, new DeltaTimer());
		for (Device joined : devices) {
			ship.deviceMap.put(joined.gridPosition, joined);
			ship.deviceList.add(joined);
		}
		ship.recalculate();
		return new ShipType(ship.deviceList);
	}

	private static boolean occupied(ArrayList<Device> devices, Vec2i cell) {
		for (Device device : devices) {
			if (device.gridPosition.equals(cell)) {
				return true;
			}
		}
		return false;
	}
}
