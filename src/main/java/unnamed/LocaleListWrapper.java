/*
 * Adapts the platform LocaleList to the LocaleListApi interface by forwarding every query to the
 * wrapped list. unwrap exposes the underlying list so that equality compares two wrappers by their
 * platform lists. hashCode uses that same list, so equal wrappers hash alike.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;
import java.util.Objects;

public final class LocaleListWrapper implements LocaleListApi {
   public final LocaleList localeList;

   /**
    * A non-null argument that is not a LocaleList fails here with a ClassCastException.
    */
   public LocaleListWrapper(Object list) {
      this.localeList = (LocaleList)list;
   }

   @Override
   public final String getLanguageTags() {
      return this.localeList.toLanguageTags();
   }

   @Override
   public final Object unwrap() {
      return this.localeList;
   }

   @Override
   public final boolean equals(Object other) {
      // Equality compares the unwrapped platform lists, which matches hashCode. Anything that is
      // not a LocaleListApi is unequal.
      return other instanceof LocaleListApi && Objects.equals(((LocaleListApi)other).unwrap(), this.localeList);
   }

   @Override
   public final Locale get(int index) {
      return this.localeList.get(index);
   }

   @Override
   public final int hashCode() {
      return this.localeList.hashCode();
   }

   @Override
   public final boolean isEmpty() {
      return this.localeList.isEmpty();
   }

   @Override
   public final int size() {
      return this.localeList.size();
   }

   @Override
   public final String toString() {
      return this.localeList.toString();
   }
}
