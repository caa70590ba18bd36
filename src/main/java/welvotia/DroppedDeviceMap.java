/*
 * Keeps the dropped devices in one list. add appends, update moves and ages each one and removes
 * those whose exists flag is cleared, and relevantDevicesFor picks those within range of a point.
 */
package welvotia;

import java.util.ArrayList;

import cyrator.math.vector.Vec2;
import cyrator.util.MathUtil;

/**
 * The devices adrift.
 */
public class DroppedDeviceMap {
	ArrayList<DroppedDevice> deviceList = new ArrayList<DroppedDevice>();

	public void add(DroppedDevice device) {
		deviceList.add(device);
	}

	/** Each device drifts and ages; the ones pulled in go. */
	public void update() {
		for (int i = 0; i < deviceList.size(); i++) {
			DroppedDevice device = deviceList.get(i);
			device.pos = device.pos.add(device.dir);
			device.lifetimeTicks++;
			if (!device.exists) {
				// Removing at i shifts the rest down, so i steps back to visit the device that
				// moved into slot i.
				deviceList.remove(i);
				i--;
			}
		}
	}

	public ArrayList<DroppedDevice> relevantDevicesFor(Vec2<?> pos, float range) {
		ArrayList<DroppedDevice> relevant = new ArrayList<DroppedDevice>();
		for (DroppedDevice device : deviceList) {
			if (MathUtil.disInRange(pos, device.pos, range)) {
				relevant.add(device);
			}
		}
		return relevant;
	}
}
