/*
 * Shows a web page under a title bar. onCreateView sets the title text, makes the host activity
 * the click listener of the bar's button, and loads the URL into the layout's WebView. JavaScript
 * is enabled, and a plain WebViewClient keeps navigation inside the view.
 */
package fragment;

import SdkResources.ResourceHelper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * A web page of the user centre under a title bar; the bar's close button is the activity's.
 */
public class WebViewFragment extends Fragment {
    private final String url;
    private final String title;
    public WebView webView;

    public WebViewFragment(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(ResourceHelper.getResourceId(activity, "layout", "f_cyrozo_layout_270"), container, false);
        ((TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_270_193"))).setText(title);
        // Because of the cast, the host activity must implement View.OnClickListener, or creating
        // the view throws ClassCastException.
        view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_270_192"))
                .setOnClickListener((View.OnClickListener) activity);
        webView = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_273_200"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }
}
