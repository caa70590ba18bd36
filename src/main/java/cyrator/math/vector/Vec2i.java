/*
 * Integer two-component vector whose component-wise operations return a new Vec2i.
 */
package cyrator.math.vector;

/**
 * Integer vector; arithmetic with another vector type is done in double and truncated.
 */
public class Vec2i extends Vec2<Integer> {
    public int x, y;

    public Vec2i(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Vec2i add(Vec2<?> v) {
        // The cast truncates toward zero, so (1, 1) plus (0.5, -1.5) gives (1, 0).
        return new Vec2i((int) (x + v.getX().doubleValue()), (int) (y + v.getY().doubleValue()));
    }

    public Vec2i sub(Vec2<?> v) {
        return new Vec2i((int) (x - v.getX().doubleValue()), (int) (y - v.getY().doubleValue()));
    }

    public Vec2i mul(Vec2<?> v) {
        return new Vec2i((int) (x * v.getX().doubleValue()), (int) (y * v.getY().doubleValue()));
    }

    public Vec2i div(Vec2<?> v) {
        // Dividing by a zero component gives infinity or NaN in double, which the int cast turns
        // into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return new Vec2i((int) (x / v.getX().doubleValue()), (int) (y / v.getY().doubleValue()));
    }

    @Override
    public Vec2i clone() {
        return new Vec2i(x, y);
    }
}
