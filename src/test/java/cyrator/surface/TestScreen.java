package cyrator.surface;

import cyrator.core.Core;

/** Test helper: a screen that tells which content is bound, made the current one. */
public class TestScreen extends Screen {
    public Content content;

    public static TestScreen install() {
        TestScreen screen = new TestScreen();
        Core.currentScreen = screen;
        return screen;
    }

    @Override
    public void bindContent(Content content) {
        this.content = content;
        super.bindContent(content);
    }
}
