/*
 * Keeps its WebPopDialog and overrides nothing, so every chrome callback behaves as in
 * WebChromeClient.
 */
package app.pay.ui;

import android.webkit.WebChromeClient;

/**
 * The pop-up WebView's chrome client.
 */
public final class ChromeClient extends WebChromeClient {
    public final WebPopDialog owner;

    public ChromeClient(WebPopDialog owner) {
        this.owner = owner;
    }
}
