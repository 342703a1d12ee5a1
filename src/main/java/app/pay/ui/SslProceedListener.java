/*
 * Dialog-button handler that tells the WebView's SSL error handler to continue loading, whichever
 * button index is passed.
 */
package app.pay.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        handler.proceed();
    }
}
