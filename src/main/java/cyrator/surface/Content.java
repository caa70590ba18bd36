package cyrator.surface;

/**
 * What a Screen shows: it updates and renders once a frame while bound.
 */
public abstract class Content {
    public abstract void update();

    public abstract void render();
}
