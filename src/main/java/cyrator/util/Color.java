/*
 * Mutable RGBA colour with public fields. The shared constants are ordinary instances, so changing
 * their fields changes them for every user. clone or the alpha constructor gives a separate copy.
 */
package cyrator.util;

/**
 * RGBA colour, each component 0 to 1.
 */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1), BLACK = new Color(0, 0, 0), RED = new Color(1, 0, 0),
            ORANGE = new Color(1, 0.5f, 0), GREEN = new Color(0, 1, 0), PURPLE = new Color(0.6f, 0, 1),
            LIGHT_BLUE = new Color(0.3f, 0.6f, 1), LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f);

    public float r, g, b, a;

    public Color(float r, float g, float b) {
        this(r, g, b, 1);
    }

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public Color(Color color, float alpha) {
        this(color.r, color.g, color.b, alpha);
    }

    /** Scales r, g and b; a factor above 1 brightens. */
    public Color dim(float factor) {
        // Components are not clamped, so dim(2) on LIGHT_GRAY gives 1.5 for each of r, g and b.
        return new Color(r * factor, g * factor, b * factor, a);
    }

    @Override
    public Color clone() {
        return new Color(r, g, b, a);
    }
}
