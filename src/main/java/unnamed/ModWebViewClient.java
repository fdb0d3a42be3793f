package unnamed;

import android.webkit.WebViewClient;

/** The create-mod page's client: with a client set, the page's links load in the WebView itself. */
public final class ModWebViewClient extends WebViewClient {
}
