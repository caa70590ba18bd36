package cyrator.core;

/**
 * The window that Core.initiate opens: its title and size in pixels (0 takes a default size).
 */
public class LaunchConfiguration {
    private final String title;
    private final int width, height;

    public LaunchConfiguration(String title, int width, int height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public void apply() throws ManagerException {
        Display.initiate(width, height);
        Display.jFrame.setTitle(title);
    }
}
