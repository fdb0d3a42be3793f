/*
 * Parses a comma-separated list of language tags into a LocaleList.
 */
package unnamed;

import android.os.LocaleList;

public abstract class LocaleHelper {
    public static LocaleList parseLanguageTags(String localeString) {
        return LocaleList.forLanguageTags(localeString);
    }
}
