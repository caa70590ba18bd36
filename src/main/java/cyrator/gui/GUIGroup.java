package cyrator.gui;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * Elements laid out in the group's own units, 0 to aspect, and shown in its size on the screen.
 */
public class GUIGroup extends GUIElement {
    protected final ArrayList<GUIElement> elements = new ArrayList<>();
    private final Vec2f aspect;

    public GUIGroup(Vec2f position, Vec2f size, Vec2f aspect) {
        super(position, size);
        this.aspect = aspect;
    }

    public void addElement(GUIElement element) {
        element.parent = this;
        elements.add(element);
    }

    @Override
    public void update() {
        for (GUIElement element : elements) {
            element.update();
        }
    }

    @Override
    public void render(Content content) {
        for (GUIElement element : elements) {
            element.render(content);
        }
    }

    public void setPos(Vec2f position) {
        this.position = position;
    }

    public Vec2f aspect() {
        return aspect;
    }

    /** The screen point of a point in the group's units. */
    public Vec2f screenPosition(Vec2f inner) {
        Vec4f bounds = screenBounds();
        return new Vec2f(bounds.x + inner.x / aspect.x * bounds.z, bounds.y + inner.y / aspect.y * bounds.w);
    }
}
