/*
 * Holds an AWT image and uploads it to OpenGL on the first bind, which needs a current GL context;
 * later binds only rebind the stored name. The upload converts each ARGB pixel to RGBA bytes,
 * starting with image row 0, and uses linear filtering.
 */
package cyrator.surface;

import static org.lwjgl.opengl.GL11.*;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

/**
 * An image for drawing; it goes to the GL on its first bind, so it can be made before the window.
 */
public class Texture {
    private final BufferedImage image;
    /**
     * 0 means not uploaded yet, since GL reserves texture name 0.
     */
    private int id;

    public Texture(BufferedImage image) {
        this.image = image;
    }

    public void bind() {
        if (id == 0) {
            ByteBuffer pixels = BufferUtils.createByteBuffer(image.getWidth() * image.getHeight() * 4);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    // The shifts pick out bytes of the packed ARGB int, and each byte cast keeps
                    // the low 8 bits. For 0x80FF0000 this gives R 0xFF, G 0, B 0 and A 0x80.
                    pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
                }
            }
            // flip sets the limit to the bytes written and rewinds, so glTexImage2D reads from the
            // start.
            pixels.flip();
            id = glGenTextures();
            glBindTexture(GL_TEXTURE_2D, id);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, image.getWidth(), image.getHeight(), 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
        }
        glBindTexture(GL_TEXTURE_2D, id);
    }
}
