/*
 * Holds a reference to its WebPopDialog and nothing more.
 */
package app.pay.ui;

/**
 * Keeps the pop-up it belongs to.
 */
public final class WebPopHelper {
    public final WebPopDialog owner;

    public WebPopHelper(WebPopDialog owner) {
        this.owner = owner;
    }
}
