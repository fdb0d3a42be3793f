package com.nexus.modff;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nxtool.vn.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AssetLoader;
import unnamed.AssetRoute;
import unnamed.AssetWebViewClient;
import unnamed.FilterTabClickListener;
import unnamed.JsBridge;
import unnamed.KeoNavClickListener;
import unnamed.KeoTypeHolder;
import unnamed.RouteHandler;
import unnamed.RouteRegistry;

/**
 * Shows one page: "url" with "title". The bundled pages under assets/ are served for the
 * appassets address. With "view_only_texture" the page only previews that texture, so the game
 * tabs are hidden.
 */
public final class WebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /** The game a keo request is made for, set by the two game tabs. */
    public final KeoTypeHolder gameType = new KeoTypeHolder();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String texture = getIntent().getStringExtra("view_only_texture");
        // An empty texture extra counts as absent, so the page then opens as an editor with the
        // game tabs shown.
        boolean viewOnly = texture != null && texture.length() != 0;

        findViewById(R.id.btnBack).setOnClickListener(new KeoNavClickListener(this, 0));
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        TextView tabFFTH = findViewById(R.id.btnGameFFTH);
        TextView tabFFMAX = findViewById(R.id.btnGameFFMAX);
        int inactiveColor = Color.parseColor("#57606F");
        // Each tab also gets the other tab and the inactive colour; the last argument, 0 or 1,
        // tells the two tabs apart.
        tabFFTH.setOnClickListener(new FilterTabClickListener(gameType, tabFFTH, tabFFMAX, inactiveColor, 0));
        tabFFMAX.setOnClickListener(new FilterTabClickListener(gameType, tabFFMAX, tabFFTH, inactiveColor, 1));
        if (viewOnly) {
            findViewById(R.id.layoutGameTabs).setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        // The bridge is added before the first loadUrl, so the page script can call AndroidBridge
        // from its first load.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidBridge");
        RouteRegistry routes = new RouteRegistry(new AssetRoute("appassets.androidplatform.net", "/assets/",
                new RouteHandler(new AssetLoader(this))));
        // "VIEWER" for a texture preview, "EDITOR" otherwise.
        webView.setWebViewClient(new AssetWebViewClient(routes, this, viewOnly ? "VIEWER" : "EDITOR"));
        // With no url extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Writes the image as a PNG into the shared Pictures folder; false when it could not. */
    public static boolean saveBitmap(WebViewActivity activity, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored because an existing folder also gives false. A folder that could
        // not be made shows up as a failed open below, which returns false.
        dir.mkdirs();
        // Only the name is kept, so a name from the page cannot point outside the folder.
        File file = new File(dir, new File(fileName).getName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // The scan runs only after a full write, so the new picture shows up in the gallery. With
        // a null MIME type the scanner goes by the file extension.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
