package app.floatwindow;

/**
 * Opens the float menu's web pages: each runs on the float view's handler (main thread).
 */
public final class BrowserHost {
    public final WindowHandler dialogHolder;

    public BrowserHost(WindowHandler dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    public void openUrl(String title, String url) {
        dialogHolder.post(new LoadUrlTask(this, title, url));
    }
}
