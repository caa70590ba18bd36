/*
 * Float two-component vector with public fields. Its add, sub, mul and div work component by
 * component against any Vec2 and return a new Vec2f. A Vec2d argument is narrowed to float first,
 * so its extra precision is lost.
 */
package cyrator.math.vector;

public class Vec2f extends Vec2<Float> {
    public float x, y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Vec2f add(Vec2<?> v) {
        return new Vec2f(x + v.getX().floatValue(), y + v.getY().floatValue());
    }

    public Vec2f sub(Vec2<?> v) {
        return new Vec2f(x - v.getX().floatValue(), y - v.getY().floatValue());
    }

    public Vec2f mul(Vec2<?> v) {
        return new Vec2f(x * v.getX().floatValue(), y * v.getY().floatValue());
    }

    public Vec2f div(Vec2<?> v) {
        return new Vec2f(x / v.getX().floatValue(), y / v.getY().floatValue());
    }

    @Override
    public Vec2f clone() {
        return new Vec2f(x, y);
    }
}
