/*
 * Static helpers that load an HTML string into a WebView and tear a WebView down.
 */
package cn.evmerix.web.view;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Puts an HTML text into a WebView, and lets a WebView go when its page closes.
 */
public class WebViewManager {

    public static void loadHtml(WebView webView, String baseUrl, String html) {
        // A null html loads as an empty page.
        webView.loadDataWithBaseURL(baseUrl, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is taken out of its parent before destroy, so the layout no longer holds a
        // destroyed view.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
