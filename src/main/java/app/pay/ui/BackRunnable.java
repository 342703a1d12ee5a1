/*
 * Steps the owner's WebView back one page when it has history, then reloads the page and closes
 * the owner's dialog.
 */
package app.pay.ui;

public final class BackRunnable implements Runnable {

    public final JsInterfaceHolder bridge;

    public BackRunnable(JsInterfaceHolder jsInterfaceHolder) {
        this.bridge = jsInterfaceHolder;
    }

    @Override
    public final void run() {
        // Without back history, only the reload and dialog closing below run, so the current page
        // is refreshed in place.
        if (bridge.owner.webView.canGoBack()) {
            bridge.owner.webView.goBack();
            bridge.owner.webView.reload();
            bridge.owner.dialog.dismiss();
            bridge.owner.dialog.cancel();
            return;
        }
        bridge.owner.webView.reload();
        bridge.owner.dialog.dismiss();
        bridge.owner.dialog.cancel();
    }
}
