package unnamed;

import java.text.Normalizer;
import java.util.Locale;

/** Search that ignores case and Vietnamese accents; every word of the query must occur in the text. */
public final class SearchMatcher {
    public static String fold(String text) {
        // NFD splits accented letters into base and marks, and the marks are dropped: "Việt"
        // becomes "Viet".
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        // đ has no decomposition, so it is mapped by hand.
        return decomposed.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    public static boolean matches(String text, String query) {
        String folded = fold(text);
        // A blank query yields one empty word, which every text contains, so everything matches.
        for (String word : fold(query).trim().split("\\s+")) {
            if (!folded.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
