/*
 * Full-screen, cancelable dialog that shows a title above either a web page or scrollable text
 * ending in a tappable link. The constructor inflates the layout, stretches the window and binds
 * the button, title, message and WebView through bindViews. It then applies status-bar adjustments
 * before setting the content. Callers then use showContent, which makes one of the two content
 * views visible, fills it and shows the dialog if it isn't already showing. bindViews must have
 * run before showContent, since showContent dereferences titleText, webView and messageText.
 */
package app.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import display.StatusBarHelper;
import support.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDialog {

    public TextView messageText;
    public WebView webView;
    public final View contentView;
    public TextView titleText;
    /**
     * Holds the caller-supplied listener; nothing in this class invokes it.
     */
    public final View.OnClickListener clickListener;
    public final Context context;
    public final Dialog dialog;

    public MessageDialog(Activity activity, View.OnClickListener listener) {
        this.context = activity;
        this.clickListener = listener;
        Dialog dialog = new Dialog(activity, ResourceHelper.getResId(activity, "style", "cyrozo__style_117"));
        this.dialog = dialog;
        dialog.setCancelable(true);
        View layout = LayoutInflater.from(activity).inflate(ResourceHelper.getResId(activity, "layout", "f_cyrozo_layout_303"), null, false);
        this.contentView = layout;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        bindViews();
        // fails fast when no helper is available for the activity
        StatusBarHelper helper = StatusBarHelper.adaptTo(activity);
        helper.getClass();
        StatusBarHelper.adaptView(layout);
        dialog.setContentView(layout);
    }

    public final void bindViews() {
        TextView button = this.contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_302_308"));
        this.messageText = this.contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_290_266"));
        this.webView = this.contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_290_265"));
        this.titleText = this.contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_301_299"));
        // Scrolling lets long plain text move inside the view; the link case in showContent
        // replaces this with LinkMovementMethod, which also scrolls.
        this.messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        button.setOnClickListener(new ViewClickListener(this));
    }

    // type 2 loads content as a URL, type 3 shows JSON text with a trailing link
    public final void showContent(int type, String content, String title) {
        this.titleText.setText(title);
        // Any type other than 2 or 3 only updates the title before the dialog is shown.
        if (type == 2) {
            this.webView.setVisibility(View.VISIBLE);
            this.messageText.setVisibility(View.GONE);
            if (this.webView != null) {
                this.webView.loadUrl(content);
            }
        } else if (type == 3) {
            try {
                JSONObject json = new JSONObject(content);
                String text = json.getString("content");
                String linkText = json.getString("uf_cyrozo_layout_299_286");
                String linkUrl = json.getString("url");
                this.webView.setVisibility(View.GONE);
                this.messageText.setVisibility(View.VISIBLE);
                // The span covers only the appended link text: for text "Hi " (3 chars) and a
                // linkText of 4 chars, it runs from 3 to 7, so tapping "Hi " does nothing.
                SpannableString spannableString = new SpannableString(text + linkText);
                spannableString.setSpan(new LinkSpan(this, linkUrl), text.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.messageText.setText(spannableString);
                this.messageText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The guard lets showContent be called again on an open dialog just to replace its
        // content.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
