/*
 * Gives subclasses a small 2D drawing API over GL11 immediate mode, including shapes and text
 * through Fontset. Every shape sets the GL colour per vertex through color. drawQuads turns 2D
 * texturing on only around its own quads. Circle and ring points follow MathUtil's heading
 * convention, so point 0 sits straight above the centre and the points go clockwise.
 */
package cyrator.surface;

import static org.lwjgl.opengl.GL11.*;

import cyrator.font.Fontset;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * Content drawn in GL11 immediate mode. rotate turns clockwise in degrees; a quad (x, y, w, h)
 * fills (x, y) to (x + w, y + h), and its colours go to (x, y), (x + w, y), (x + w, y + h), (x, y + h).
 */
public abstract class ImmediateContent extends Content {
    /**
     * Maps drawQuad's four corners to the texture's corners. The first corner, (x, y), gets t = 1,
     * which is the image's bottom row because Texture uploads rows top first, so the image appears
     * upright.
     */
    private static final Vec2f[] WHOLE_TEXTURE = { new Vec2f(0, 1), new Vec2f(1, 1), new Vec2f(1, 0), new Vec2f(0, 0) };

    public void pushMatrix() {
        glPushMatrix();
    }

    public void popMatrix() {
        glPopMatrix();
    }

    public void translate(float x, float y) {
        glTranslatef(x, y, 0);
    }

    public void rotate(float degrees) {
        // GL turns counter-clockwise for a positive angle, so the sign is flipped to make positive
        // degrees clockwise, like MathUtil headings.
        glRotatef(-degrees, 0, 0, 1);
    }

    public void drawQuad(Vec4f bounds, Color color, Texture texture) {
        drawQuad(bounds, new Color[] { color }, texture);
    }

    public void drawQuad(Vec4f bounds, Color[] colors, Texture texture) {
        // A null texture also passes null coordinates, so drawQuads skips glTexCoord2f.
        drawQuads(new Vec2f[] { new Vec2f(bounds.x, bounds.y), new Vec2f(bounds.x + bounds.z, bounds.y),
                new Vec2f(bounds.x + bounds.z, bounds.y + bounds.w), new Vec2f(bounds.x, bounds.y + bounds.w) },
                colors, texture, texture == null ? null : WHOLE_TEXTURE);
    }

    /** Four corners a quad; the colours repeat when there are fewer than corners. */
    public void drawQuads(Vec2f[] corners, Color[] colors, Texture texture, Vec2f[] textureCoordinates) {
        // Texturing is enabled only when a texture is given, and it is disabled after glEnd either
        // way, so later shapes are not textured.
        if (texture != null) {
            glEnable(GL_TEXTURE_2D);
            texture.bind();
        }
        glBegin(GL_QUADS);
        for (int i = 0; i < corners.length; i++) {
            // Colours cycle by index. With one colour every corner gets it. With four colours each
            // corner of a quad gets its own, and over 8 corners the second quad repeats the first
            // quad's colours.
            color(colors[i % colors.length]);
            if (textureCoordinates != null) {
                // When coordinates are given, there must be at least as many as there are corners.
                glTexCoord2f(textureCoordinates[i].x, textureCoordinates[i].y);
            }
            glVertex2f(corners[i].x, corners[i].y);
        }
        glEnd();
        glDisable(GL_TEXTURE_2D);
    }

    public void drawTriangle(Vec2f a, Vec2f b, Vec2f c, Color color, Texture texture) {
        color(color);
        glBegin(GL_TRIANGLES);
        glVertex2f(a.x, a.y);
        glVertex2f(b.x, b.y);
        glVertex2f(c.x, c.y);
        glEnd();
    }

    public void drawCircle(Vec2f centre, float radius, int segments, Color color) {
        drawCircle(centre, radius, segments, color, color);
    }

    public void drawCircle(Vec2f centre, float radius, int segments, Color centreColor, Color edgeColor) {
        glBegin(GL_TRIANGLE_FAN);
        color(centreColor);
        glVertex2f(centre.x, centre.y);
        color(edgeColor);
        // The loop runs segments + 1 times so the point at 360 degrees closes the fan onto the
        // first point. With 4 segments the points lie at 0, 90, 180, 270 and 360 degrees: above,
        // right, below, left and above again. segments must be positive.
        for (int i = 0; i <= segments; i++) {
            // Using sin for x and cos for y puts heading 0 straight up and turns clockwise.
            glVertex2f(centre.x + MathUtil.sin(i * 360f / segments) * radius, centre.y + MathUtil.cos(i * 360f / segments) * radius);
        }
        glEnd();
    }

    public void drawRing(Vec2f centre, float inner, float outer, int segments, Color innerColor, Color outerColor) {
        // Each step adds an inner vertex and an outer vertex, so consecutive pairs form the ring's
        // quads. As in drawCircle, the final pair repeats the first pair to close the ring.
        glBegin(GL_QUAD_STRIP);
        for (int i = 0; i <= segments; i++) {
            float sin = MathUtil.sin(i * 360f / segments), cos = MathUtil.cos(i * 360f / segments);
            color(innerColor);
            glVertex2f(centre.x + sin * inner, centre.y + cos * inner);
            color(outerColor);
            glVertex2f(centre.x + sin * outer, centre.y + cos * outer);
        }
        glEnd();
    }

    /** position is the top left of the text, size its height; stretch widens it. */
    public void drawString(String text, Fontset font, Vec2f position, float size, float stretch, Color color) {
        // Fontset builds the glyph quads and calls back into drawQuads on this content.
        font.draw(this, text, position, size, stretch, color);
    }

    public void drawString(String text, Fontset font, Vec2f position, float size, Color color) {
        drawString(text, font, position, size, 1, color);
    }

    private static void color(Color color) {
        glColor4f(color.r, color.g, color.b, color.a);
    }
}
