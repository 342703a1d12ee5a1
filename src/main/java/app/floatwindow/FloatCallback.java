/*
 * Holds one FloatMenuView reference and has no behaviour of its own.
 */
package app.floatwindow;

/**
 * Keeps the float view it was made for.
 */
public final class FloatCallback {
    public final FloatMenuView owner;

    public FloatCallback(FloatMenuView owner) {
        this.owner = owner;
    }
}
