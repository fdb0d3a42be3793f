package unnamed;

import android.content.Context;

import java.net.URLConnection;

/** Opens the app's bundled assets for AssetWebViewClient. */
public final class AssetLoader {
    public final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public static String guessMimeType(String path) {
        // .svgz is served unpacked, so it is plain SVG.
        if (path.endsWith(".svgz") || path.endsWith(".svg")) {
            return "image/svg+xml";
        }
        // The type is guessed from the extension only; an unknown extension is served as
        // text/plain.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null ? mimeType : "text/plain";
    }
}
