/*
 * Runnable that shows a URL in the owner's web pop-up. It reuses the current WebPopDialog while
 * that dialog is visible and creates a new one otherwise. It then stores the URL as baseUrl,
 * copies it into url, loads it into the WebView and shows the dialog if it is hidden.
 */
package app.floatwindow;

import android.content.res.Configuration;
import android.util.Log;

import app.pay.ui.WebPopDialog;

public final class LoadUrlTask implements Runnable{

  public final BrowserHost holder;
  public final String title;
  public final String url;
  public LoadUrlTask(BrowserHost host, String title, String url){
    this.holder = host;
    this.title = title;
    this.url = url;
  }

  @Override public final void run() {
    // A run while the last pop-up still shows reloads it; otherwise a new WebPopDialog replaces webPopup.
    if (this.holder.handler.owner.webPopup == null || !this.holder.handler.owner.webPopup.dialog.isShowing()) {
    this.holder.handler.owner.webPopup = new WebPopDialog(holder.handler.owner.activity, this.title, this.url);
    }
        WebPopDialog popup = this.holder.handler.owner.webPopup;
        popup.baseUrl = this.url;
        if (popup.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            popup.url = popup.baseUrl;
        } else {
            popup.url = popup.baseUrl;
        }
        String loadTarget = popup.url;
        // A null or empty URL skips loading, but the dialog is still shown.
        if (loadTarget != null && !"".equals(loadTarget)) {
            popup.webView.loadUrl(loadTarget);
            Log.e("hZvwUNjjeQxb", "loadUrl:" + loadTarget);
        }
        // This check keeps a reused dialog that is already visible from being shown again.
        if (!popup.dialog.isShowing()) {
            popup.dialog.show();
        }
  }
}
