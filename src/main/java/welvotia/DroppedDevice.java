/*
 * A dropped device in the world. DroppedDeviceMap adds dir to pos each step, counts lifetimeTicks
 * and removes the device once exists is false; render draws a square in the type's colour.
 */
package welvotia;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;

/**
 * A device adrift, until a tractor beam pulls it in.
 */
public class DroppedDevice {
	Vec2d pos;
	Vec2d dir;
	float rot;
	DeviceType type;
	boolean exists = true;
	int lifetimeTicks;

	public DroppedDevice(Vec2d pos, Vec2<?> dir, float rot, DeviceType type) {
		this.pos = pos.clone();
		// Multiplying a new (1, 1) by dir gives a Vec2d with dir's components, whatever kind of
		// Vec2 is passed.
		this.dir = new Vec2d(1, 1).mul(dir);
		this.rot = rot;
		this.type = type;
	}

	public void render(ImmediateContent content) {
		content.pushMatrix();
		content.translate((float) pos.x * 0.005f, (float) pos.y * 0.005f);
		content.rotate(rot);
		content.drawQuad(new Vec4f(-0.0025f, -0.0025f, 0.005f, 0.005f), type.color, null);
		content.popMatrix();
	}
}
