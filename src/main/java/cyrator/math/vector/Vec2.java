package cyrator.math.vector;

/**
 * Any two-component vector. Vectors of different types are equal when their components are equal
 * at float precision, e.g. Vec2f(1, 2) equals Vec2d(1, 2) and Vec2i(1, 2).
 */
public abstract class Vec2<T extends Number> {
    public abstract T getX();

    public abstract T getY();

    @Override
    public boolean equals(Object object) {
        return object instanceof Vec2 && getX().floatValue() == ((Vec2<?>) object).getX().floatValue()
                && getY().floatValue() == ((Vec2<?>) object).getY().floatValue();
    }

    @Override
    public int hashCode() {
        return Float.hashCode(getX().floatValue()) * 31 + Float.hashCode(getY().floatValue());
    }
}
