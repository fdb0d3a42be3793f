/*
 * Serves bundled assets to a WebView and prepares each finished page for a WebViewActivity.
 * shouldInterceptRequest walks the RouteRegistry's routes and answers the first https request that
 * matches a route's authority and path prefix with a stream from the app's assets. onPageFinished
 * hides the activity's progress bar and injects a clipboard bridge and a texture-change tracker.
 * If the launching intent carries a view_only_texture value and the page or mode qualifies, it
 * also starts a background FetchCoroutine for that value.
 */
package unnamed;

import android.content.res.AssetManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nexus.modff.WebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class AssetWebViewClient extends WebViewClient {
    public final RouteRegistry routes;
    public final WebViewActivity activity;
    public final String mode;

    public AssetWebViewClient(RouteRegistry routes, WebViewActivity activity, String mode) {
        this.routes = routes;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        WebViewActivity webViewActivity = this.activity;
        // The activity's progressBar must be set before any page finishes; if it is still null the
        // call throws instead of continuing.
        View progressBar = webViewActivity.progressBar;
        if (progressBar == null) {
            NullChecks.throwUninitialized("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        if (webView != null) {
            // The window._copyBridgeInjected flag stops repeated page-finished events from
            // wrapping twice. Text from navigator.clipboard.writeText and execCommand('copy') goes
            // to AndroidClipboardBridge or AndroidBridge when the page exposes one, and the
            // original method is still called afterwards.
            webView.evaluateJavascript("(function() {\n    if (window._copyBridgeInjected) return;\n    window._copyBridgeInjected = true;\n    \n    function copyViaBridge(text) {\n        if (!text) return false;\n        try {\n            if (window.AndroidClipboardBridge && window.AndroidClipboardBridge.copyToClipboard) {\n                window.AndroidClipboardBridge.copyToClipboard(text);\n                return true;\n            }\n            if (window.AndroidBridge && window.AndroidBridge.copyToClipboard) {\n                window.AndroidBridge.copyToClipboard(text);\n                return true;\n            }\n        } catch(e) {}\n        return false;\n    }\n    \n    if (navigator.clipboard) {\n        var origWrite = navigator.clipboard.writeText;\n        navigator.clipboard.writeText = function(text) {\n            copyViaBridge(text);\n            if (origWrite) {\n                return origWrite.call(navigator.clipboard, text).catch(function() {\n                    copyViaBridge(text);\n                });\n            }\n            return Promise.resolve();\n        };\n    } else {\n        navigator.clipboard = {\n            writeText: function(text) {\n                copyViaBridge(text);\n                return Promise.resolve();\n            }\n        };\n    }\n    \n    var origExec = document.execCommand;\n    document.execCommand = function(cmd, showUI, val) {\n        if (cmd && cmd.toLowerCase() === 'copy') {\n            try {\n                var sel = window.getSelection();\n                var txt = sel ? sel.toString() : '';\n                if (txt) copyViaBridge(txt);\n            } catch(e) {}\n        }\n        return origExec ? origExec.apply(document, arguments) : false;\n    };\n})();", null);
        }
        if (webView != null) {
            // Sets window.isTextureModified on pointerup over a canvas that has no WebGL context.
            // It also polls every 500 ms, for at most 10 s, for window.fabricCanvas so it can hook
            // that canvas's drawing events.
            webView.evaluateJavascript("(function() {\n    if (window._hasModTracker) return;\n    window._hasModTracker = true;\n    window.isTextureModified = false;\n    \n    document.addEventListener('pointerup', function(e) {\n        if (e.target && e.target.tagName && e.target.tagName.toLowerCase() === 'canvas') {\n            var isWebGL = false;\n            try {\n                if (e.target.getContext('webgl2') || e.target.getContext('webgl')) isWebGL = true;\n            } catch(err) {}\n            if (!isWebGL) {\n                window.isTextureModified = true;\n            }\n        }\n    });\n    \n    // FabricJS events if available\n    var checkFabric = setInterval(function() {\n        if (window.fabricCanvas) {\n            window.fabricCanvas.on('path:created', function() { window.isTextureModified = true; });\n            window.fabricCanvas.on('object:added', function() { window.isTextureModified = true; });\n            window.fabricCanvas.on('object:modified', function() { window.isTextureModified = true; });\n            clearInterval(checkFabric);\n        }\n    }, 500);\n    \n    setTimeout(function() { clearInterval(checkFabric); }, 10000); // clear after 10s\n})();", null);
        }
        String viewOnlyTexture = webViewActivity.getIntent().getStringExtra("view_only_texture");
        // && binds tighter than ||, so this needs a non-empty extra plus either a url containing
        // "keo" or a mode containing "EDITOR"; a null url can still pass on the mode test alone.
        if (viewOnlyTexture != null && viewOnlyTexture.length() != 0
                && (url != null && StringUtils.contains(url, "keo", false) || StringUtils.contains(this.mode, "EDITOR", true))) {
            // loads the dispatcher holder before the scope is created
            CoroutineContextElement dispatcher = CoroutineDispatchers.defaultDispatcher;
            // This runs on every qualifying page finish, so a reload launches another
            // FetchCoroutine with the texture value and the activity.
            CoroutineUtils.launch(CoroutineUtils.scopeOf(DefaultDispatchers.dispatcher), null, new FetchCoroutine(viewOnlyTexture, webViewActivity, null, 6), 3);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url = webResourceRequest.getUrl();
        ArrayList entries = this.routes.entries;
        int size = entries.size();
        int i = 0;
        // Routes are tried in list order. The first route with a non-null handler whose host and
        // prefix match decides the response, and later routes are not consulted.
        while (i < size) {
            AssetRoute route = (AssetRoute) entries.get(i);
            i++;
            String pathPrefix = route.pathPrefix;
            RouteHandler handler;
            // only https requests on the route's host and below its path prefix are served
            if (url.getScheme().equals("http") || !url.getScheme().equals("http") && !url.getScheme().equals("https")
                    || !url.getAuthority().equals(route.authority) || !url.getPath().startsWith(pathPrefix)) {
                handler = null;
            } else {
                handler = route.handler;
            }
            if (handler == null) {
                continue;
            }
            // replaceFirst reads pathPrefix as a regular expression. With prefix /assets, the path
            // /assets/img/a.png becomes /img/a.png, and the leading slash is then dropped to give
            // img/a.png.
            String path = url.getPath().replaceFirst(pathPrefix, "");
            try {
                AssetLoader loader = (AssetLoader) handler.helper;
                String assetPath;
                // A bare "/" is kept as is, because its length is only 1.
                if (path.length() > 1 && path.charAt(0) == '/') {
                    assetPath = path.substring(1);
                } else {
                    assetPath = path;
                }
                InputStream stream = loader.context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
                // Files ending in .svgz are gunzipped as they stream, so the WebView receives the
                // uncompressed bytes.
                InputStream body = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
                String mimeType = AssetLoader.guessMimeType(path);
                return new WebResourceResponse(mimeType, null, body);
            } catch (IOException unused) {
                // A missing or unreadable asset still yields a response, with no MIME type and no
                // data, so the request is not handed on to the network.
                return new WebResourceResponse(null, null, null);
            }
        }
        // Returning null lets the WebView load the URL itself.
        return null;
    }
}
