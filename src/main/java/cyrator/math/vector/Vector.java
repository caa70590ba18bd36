/*
 * Static shorthand factories for the three vector types, letting call sites write vec2f(x, y).
 */
package cyrator.math.vector;

public class Vector {
    public static Vec2d vec2d(double x, double y) {
        return new Vec2d(x, y);
    }

    public static Vec2f vec2f(float x, float y) {
        return new Vec2f(x, y);
    }

    public static Vec2i vec2i(int x, int y) {
        return new Vec2i(x, y);
    }
}
