package cyrator.gui;

import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * A part of a GUI, placed in its parent group's units, or in screen units when it has none.
 */
public abstract class GUIElement {
    protected Vec2f position, size;
    GUIGroup parent;

    public GUIElement(Vec2f position, Vec2f size) {
        this.position = position;
        this.size = size;
    }

    public void update() {
    }

    public abstract void render(Content content);

    /** Its corner and size on the screen. */
    public Vec4f screenBounds() {
        if (parent == null) {
            return new Vec4f(position, size);
        }
        Vec2f corner = parent.screenPosition(position);
        return new Vec4f(corner, parent.screenPosition(position.add(size)).sub(corner));
    }

    /** The mouse is over it and over every group it lies in. */
    public boolean isHovered() {
        Vec4f bounds = screenBounds();
        Vec2f mouse = Mouse.getPosition();
        return mouse.x >= bounds.x && mouse.x < bounds.x + bounds.z && mouse.y >= bounds.y && mouse.y < bounds.y + bounds.w
                && (parent == null || parent.isHovered());
    }
}
