/*
 * Hides the FloatMenuView on message 0 and returns true for every message, so other codes are
 * consumed without effect instead of passing to the Handler.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages of callbackHandler: 0 hides the whole float view (auth_hide after 10 s).
 */
public final class FloatHandlerCallback implements Handler.Callback {
  public final FloatMenuView owner;
  public FloatHandlerCallback(FloatMenuView owner){
    this.owner = owner;
  }

  @Override public final boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      owner.setVisibility(View.GONE);
    }
    return true;
  }
}
