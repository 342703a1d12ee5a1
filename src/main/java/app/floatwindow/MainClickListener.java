/*
 * Main-button click handler: it toggles the owner's panel, then calls onMain on its
 * menuClickListener.
 */
package app.floatwindow;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final FloatingMenuView owner;

    public MainClickListener(FloatingMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.togglePanel();
        this.owner.menuClickListener.onMain();
    }
}
