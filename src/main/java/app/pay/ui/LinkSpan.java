/*
 * Starts an ACTION_VIEW activity for its URL when tapped, using the owning MessageDialog's context
 * because a span has none of its own.
 */
package app.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link at the end of a message: opens its URL in the browser.
 */
public final class LinkSpan extends ClickableSpan {
    public final MessageDialog owner;
    public final String url;

    public LinkSpan(MessageDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Uri.parse does not check the string, so whatever url holds is handed on as is.
        owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
