/*
 * Hides the FloatingMenuView on message 0 and returns true for every message, so codes other than
 * 0 are consumed without effect.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * FloatingMenuView's twin of FloatHandlerCallback: 0 hides the float view (auth_hide after 10 s).
 */
public final class MessageCallback implements Handler.Callback {
  public final FloatingMenuView owner;
  public MessageCallback(FloatingMenuView owner){
    this.owner = owner;
  }

  @Override public final boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      owner.setVisibility(View.GONE);
    }
    return true;
  }
}
