/*
 * Builds one texture atlas per font name and draws strings as textured quads through
 * ImmediateContent. The constructor measures all 95 printable ASCII characters at 64 points. It
 * sizes every cell to the widest advance and the font's line height, then paints each glyph in
 * white so the quad colour tints it. Widths are then given relative to the cell height, so a size
 * of 1 is one line tall.
 */
package cyrator.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import cyrator.math.vector.Vec2f;
import cyrator.surface.ImmediateContent;
import cyrator.surface.Texture;
import cyrator.util.Color;

/**
 * A font: its printable ASCII glyphs drawn by java.awt into one texture, 16 to a row. AWT takes its
 * default face for a name the machine lacks.
 */
public class Fontset {
    /**
     * Keyed by the name exactly as passed, so two spellings of one face build two atlases.
     */
    private static final HashMap<String, Fontset> fonts = new HashMap<>();
    private static final int FIRST = 32, COUNT = 95, COLUMNS = 16, SIZE = 64;

    private final Texture texture;
    /**
     * (95 + 15) / 16 gives 6 rows; the last row holds 15 glyphs.
     */
    private final int cellWidth, cellHeight, rows = (COUNT + COLUMNS - 1) / COLUMNS;
    private final int[] advances = new int[COUNT];

    public static Fontset get(String name) {
        return fonts.computeIfAbsent(name, Fontset::new);
    }

    private Fontset(String name) {
        Font font = new Font(name, Font.PLAIN, SIZE);
        // A throwaway 1x1 image supplies a Graphics2D only to measure the font, because the atlas
        // size is not known yet.
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        // Starts at 1 so that a font whose glyphs all measure zero still yields a non-empty image.
        int widest = 1;
        for (int i = 0; i < COUNT; i++) {
            advances[i] = metrics.charWidth((char) (FIRST + i));
            widest = Math.max(widest, advances[i]);
        }
        cellWidth = widest;
        cellHeight = metrics.getHeight();
        BufferedImage image = new BufferedImage(COLUMNS * cellWidth, rows * cellHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(font);
        graphics.setColor(java.awt.Color.WHITE);
        for (int i = 0; i < COUNT; i++) {
            // Glyph i sits at column i % 16 and row i / 16, and adding the ascent puts the glyph's
            // top at the cell's top. For example 'A' (65) is index 33: column 1, row 2.
            graphics.drawString(String.valueOf((char) (FIRST + i)), i % COLUMNS * cellWidth, i / COLUMNS * cellHeight + metrics.getAscent());
        }
        texture = new Texture(image);
    }

    private static int glyph(char c) {
        // Characters outside 32 to 126 fall back to the '?' glyph, index 31.
        return c >= FIRST && c < FIRST + COUNT ? c - FIRST : '?' - FIRST;
    }

    /** The text's width at size 1. */
    public float getStringWidth(String text) {
        float width = 0;
        for (char c : text.toCharArray()) {
            // Each advance is divided by the cell height, so a width of 0.5 means half the text's
            // height.
            width += advances[glyph(c)] / (float) cellHeight;
        }
        return width;
    }

    /** Draws the text with its top left at position, size high. */
    public void draw(ImmediateContent content, String text, Vec2f position, float size, float stretch, Color color) {
        Vec2f[] corners = new Vec2f[text.length() * 4], coordinates = new Vec2f[text.length() * 4];
        float x = position.x;
        for (int i = 0; i < text.length(); i++) {
            int glyph = glyph(text.charAt(i));
            float width = advances[glyph] / (float) cellHeight * size * stretch;
            // u and v are the cell's left and top edges as fractions of the atlas. du covers only
            // the glyph's advance, not the whole cell, so a narrow glyph leaves out the blank
            // right part of its cell.
            float u = glyph % COLUMNS / (float) COLUMNS, v = glyph / COLUMNS / (float) rows;
            float du = advances[glyph] / (float) (COLUMNS * cellWidth), dv = 1f / rows;
            // The quad runs from size below position.y up to position.y because screen y grows
            // upward, and its bottom corners take v + dv, the cell's lower edge in the image.
            corners[i * 4] = new Vec2f(x, position.y - size);
            corners[i * 4 + 1] = new Vec2f(x + width, position.y - size);
            corners[i * 4 + 2] = new Vec2f(x + width, position.y);
            corners[i * 4 + 3] = new Vec2f(x, position.y);
            coordinates[i * 4] = new Vec2f(u, v + dv);
            coordinates[i * 4 + 1] = new Vec2f(u + du, v + dv);
            coordinates[i * 4 + 2] = new Vec2f(u + du, v);
            coordinates[i * 4 + 3] = new Vec2f(u, v);
            x += width;
        }
        // A single colour is passed, and drawQuads repeats it for every corner.
        content.drawQuads(corners, new Color[] { color }, texture, coordinates);
    }
}
