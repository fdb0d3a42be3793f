package unnamed;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/** HtmlCompat.fromHtml in the legacy mode. */
public final class HtmlUtil {

    public static Spanned fromHtmlCompat(String html) {
        // Legacy mode keeps the spacing between block elements that older fromHtml produced.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
