package cyrator.surface;

import static org.lwjgl.opengl.GL11.*;

import cyrator.core.Display;
import cyrator.math.vector.Vec2f;

/**
 * Shows the bound content in screen units: origin bottom left, height 1, width the window's aspect.
 */
public class Screen {
    private Content content;

    public void apply() {
        Vec2f aspect = getAspect();
        glMatrixMode(GL_PROJECTION);
        glLoadIdentity();
        glOrtho(0, aspect.x, 0, aspect.y, -1, 1);
        glMatrixMode(GL_MODELVIEW);
        glLoadIdentity();
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    }

    public void update() {
        if (content != null) {
            content.update();
        }
    }

    /** Applies again first, so the projection follows the window's size. */
    public void render() {
        apply();
        glClear(GL_COLOR_BUFFER_BIT);
        if (content != null) {
            content.render();
        }
    }

    public void bindContent(Content content) {
        this.content = content;
    }

    public Vec2f getAspect() {
        return new Vec2f((float) Display.width / Display.height, 1);
    }
}
