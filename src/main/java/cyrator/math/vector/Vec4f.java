package cyrator.math.vector;

/**
 * Four floats; as a rectangle x, y is the corner and z, w the size.
 */
public class Vec4f {
    public float x, y, z, w;

    public Vec4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vec4f(Vec2f position, Vec2f size) {
        this(position.x, position.y, size.x, size.y);
    }

    public Vec4f mul(Vec4f v) {
        return new Vec4f(x * v.x, y * v.y, z * v.z, w * v.w);
    }
}
