/*
 * Builds compat insets on top of a platform WindowInsets. The no-arg constructor starts from a
 * consumed instance found by reflection, and the copy constructor starts from the source's
 * platform insets. Setters then replace system-window values on that instance or hold the stable
 * insets. build wraps the instance and applies the per-type values and the stable values to the
 * result's implementation.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsCompatImpl extends InsetsBuilderBase {
   public static Field consumedField;
   /**
    * Each reflective lookup is attempted at most once, and these flags record that the attempt
    * happened even when it failed.
    */
   public static boolean consumedFieldFetched;
   public static Constructor consumedConstructor;
   public static boolean consumedConstructorFetched;
   public WindowInsets platformInsets;
   public InsetValues stableInsets;

   public WindowInsetsCompatImpl() {
      this.platformInsets = obtainConsumedInsets();
   }

   // Reads WindowInsets.CONSUMED via reflection, falling back to the hidden Rect constructor.
   private static WindowInsets obtainConsumedInsets() {
      if (!consumedFieldFetched) {
         try {
            consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
         } catch (ReflectiveOperationException ignored) {
         }

         consumedFieldFetched = true;
      }

      WindowInsets insets;
      if (consumedField != null) {
         try {
            insets = (WindowInsets)consumedField.get(null);
            if (insets != null) {
               // The shared constant is copied rather than handed out directly.
               return new WindowInsets(insets);
            }
         } catch (ReflectiveOperationException ignored) {
         }
      }

      if (!consumedConstructorFetched) {
         try {
            consumedConstructor = WindowInsets.class.getConstructor(Rect.class);
         } catch (ReflectiveOperationException ignored) {
         }

         consumedConstructorFetched = true;
      }

      if (consumedConstructor != null) {
         try {
            insets = (WindowInsets)consumedConstructor.newInstance(new Rect());
            return insets;
         } catch (ReflectiveOperationException ignored) {
         }
      }

      // When neither route works, platformInsets stays null and setSystemWindowInsets does
      // nothing.
      return null;
   }

   @Override
   public InsetsCompat build() {
      // Pending per-type values are applied before insetsByType is passed to the new result.
      this.applyPendingTypes();
      InsetsCompat result = InsetsCompat.fromPlatform(this.platformInsets, null);
      InsetsImpl impl = result.impl;
      impl.setTypeInsets(this.insetsByType);
      // Stable insets are null here if setStableInsets was never called.
      impl.setStableInsets(this.stableInsets);
      return result;
   }

   @Override
   public void setStableInsets(InsetValues insets) {
      this.stableInsets = insets;
   }

   @Override
   public void setSystemWindowInsets(InsetValues insets) {
      WindowInsets current = this.platformInsets;
      if (current != null) {
         this.platformInsets = current.replaceSystemWindowInsets(insets.left, insets.top, insets.right, insets.bottom);
      }

   }

   public WindowInsetsCompatImpl(InsetsCompat source) {
      super(source);
      // The copy starts from the source's platform form, so later system-window replacements build
      // on the source's values.
      this.platformInsets = source.toPlatform();
   }
}
