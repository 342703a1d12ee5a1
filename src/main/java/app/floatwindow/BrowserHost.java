/*
 * Posts each titled URL as a LoadUrlTask to the WindowHandler, so openUrl returns at once and may
 * be called from any thread.
 */
package app.floatwindow;

/**
 * Opens the float menu's web pages: each runs on the float view's handler (main thread).
 */
public final class BrowserHost {
    public final WindowHandler handler;

    public BrowserHost(WindowHandler handler) {
        this.handler = handler;
    }

    public void openUrl(String title, String url) {
        handler.post(new LoadUrlTask(this, title, url));
    }
}
