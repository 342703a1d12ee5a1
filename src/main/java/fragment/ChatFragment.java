/*
 * Shows one web page in a Fragment. The inflated layout's root is the WebView itself, with
 * JavaScript and DOM storage turned on and a plain WebViewClient so links open inside it.
 */
package fragment;

import SdkResources.ResourceHelper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 消息 / 客服: the chat page; url already names the messages or the service chat (serviceMsg "news").
 */
public class ChatFragment extends Fragment {
    private final String url;
    public WebView webView;

    public ChatFragment(String url, String serviceMsg) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root element to be a WebView.
        webView = (WebView) inflater.inflate(ResourceHelper.getResourceId(getActivity(), "layout", "f_cyrozo_layout_273"), container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
