package cyrator.core;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.GL11;

/**
 * The window: a JFrame holding a Canvas that LWJGL's display is parented to. Its close button only
 * disables the frame; Core then ends the program through update().
 */
public class Display {
    public static JFrame jFrame;
    /** The canvas size in pixels, kept by update(). */
    public static int width = 800, height = 600;
    private static Canvas canvas;

    public static void initiate(int width, int height) throws ManagerException {
        if (width > 0 && height > 0) {
            Display.width = width;
            Display.height = height;
        }
        canvas = new Canvas();
        canvas.setPreferredSize(new Dimension(Display.width, Display.height));
        jFrame = new JFrame();
        jFrame.add(canvas);
        jFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        jFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(false);
            }
        });
        jFrame.pack();
        jFrame.setLocationRelativeTo(null);
        jFrame.setVisible(true);
        try {
            org.lwjgl.opengl.Display.setParent(canvas);
            org.lwjgl.opengl.Display.create();
        } catch (LWJGLException e) {
            throw new ManagerException("Unable to create the display: " + e.getLocalizedMessage());
        }
        canvas.requestFocus();
    }

    /** Shows the last frame and keeps the viewport on the canvas; once Core is dead, the program ends. */
    public static void update() {
        if (!Core.alive) {
            org.lwjgl.opengl.Display.destroy();
            jFrame.dispose();
            System.exit(0);
        }
        org.lwjgl.opengl.Display.update();
        org.lwjgl.opengl.Display.sync(60);
        width = Math.max(canvas.getWidth(), 1);
        height = Math.max(canvas.getHeight(), 1);
        GL11.glViewport(0, 0, width, height);
    }
}
