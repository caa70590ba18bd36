package cyrator.util;

import cyrator.math.vector.Vec2;
import cyrator.math.vector.Vec2f;

/**
 * Angles are degrees; heading 0 points along +y and grows clockwise, so a heading's vector is
 * (sin, cos).
 */
public class MathUtil {
    public static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float distance(Vec2<?> a, Vec2<?> b) {
        return (float) Math.hypot(b.getX().doubleValue() - a.getX().doubleValue(), b.getY().doubleValue() - a.getY().doubleValue());
    }

    public static boolean disInRange(Vec2<?> a, Vec2<?> b, float range) {
        return distance(a, b) <= range;
    }

    /** The heading from one point to another. */
    public static float relativeAngle(Vec2<?> from, Vec2<?> to) {
        return (float) Math.toDegrees(Math.atan2(to.getX().doubleValue() - from.getX().doubleValue(),
                to.getY().doubleValue() - from.getY().doubleValue()));
    }

    /** The turn from one heading to another, in (-180, 180]; negative turns left. */
    public static float shortestAngle(float from, float to) {
        float angle = toDegreeAngle(to - from);
        return angle > 180 ? angle - 360 : angle;
    }

    public static Vec2f vectorize(float degrees) {
        return new Vec2f(sin(degrees), cos(degrees));
    }

    /** The same angle in [0, 360). */
    public static float toDegreeAngle(float degrees) {
        float angle = degrees % 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public static float positive(float value) {
        return Math.abs(value);
    }

    public static double positive(double value) {
        return Math.abs(value);
    }

    public static int floorOf(float value) {
        return (int) Math.floor(value);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }
}
