/*
 * Double-precision two-component vector whose arithmetic accepts any Vec2, reading the other's
 * components as doubles. Each operation returns a new Vec2d and leaves both operands unchanged.
 * mul and div work component by component, not as dot or cross products.
 */
package cyrator.math.vector;

public class Vec2d extends Vec2<Double> {
    public double x, y;

    public Vec2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Vec2d add(Vec2<?> v) {
        return new Vec2d(x + v.getX().doubleValue(), y + v.getY().doubleValue());
    }

    public Vec2d sub(Vec2<?> v) {
        return new Vec2d(x - v.getX().doubleValue(), y - v.getY().doubleValue());
    }

    public Vec2d mul(Vec2<?> v) {
        return new Vec2d(x * v.getX().doubleValue(), y * v.getY().doubleValue());
    }

    public Vec2d div(Vec2<?> v) {
        return new Vec2d(x / v.getX().doubleValue(), y / v.getY().doubleValue());
    }

    @Override
    public Vec2d clone() {
        return new Vec2d(x, y);
    }
}
