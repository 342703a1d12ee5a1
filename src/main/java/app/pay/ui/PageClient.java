/*
 * Keeps every link inside the pop-up's WebView and holds a load with a certificate error until the
 * player answers a dialog.
 */
package app.pay.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pop-up's links in its WebView and asks the player before going on past a certificate error.
 */
public final class PageClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells WebView the navigation is handled here, so no other
        // app is asked to open the link.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The load waits on the handler until a button is pressed: the positive one hands it to
        // SslProceedListener, the negative one cancels the load.
        new AlertDialog.Builder(view.getContext())
                .setMessage("SSL 인증서가 유효하지 않습니다. 계속하시겠습니까?")
                .setPositiveButton("확인", new SslProceedListener(handler))
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .show();
    }
}
