package cyrator.gui;

import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * A group whose rows, counted in upperLimit, scroll down by the mouse wheel over it; rows outside
 * it are neither drawn nor clicked.
 */
public class GUIScrollPane extends GUIGroup {
    public int upperLimit;
    private float scrollPosition;

    public GUIScrollPane(Vec2f position, Vec2f size, Vec2f aspect) {
        super(position, size, aspect);
    }

    /** Rows scrolled, 0 to upperLimit less the rows shown. */
    public float getScrollPosition() {
        return scrollPosition;
    }

    @Override
    public void update() {
        if (isHovered()) {
            scrollPosition -= Mouse.getWheel();
        }
        scrollPosition = Math.max(0, Math.min(scrollPosition, upperLimit - aspect().y));
        super.update();
    }

    @Override
    public void render(Content content) {
        Vec4f bounds = screenBounds();
        for (GUIElement element : elements) {
            Vec4f row = element.screenBounds();
            if (row.y < bounds.y + bounds.w && row.y + row.w > bounds.y) {
                element.render(content);
            }
        }
    }

    @Override
    public Vec2f screenPosition(Vec2f inner) {
        return super.screenPosition(new Vec2f(inner.x, inner.y + scrollPosition));
    }
}
