package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Routes text size step and maximum settings to the wrapped AppCompatTextView.
 */
public class AutoSizeTextViewHelper extends AssetLoader {
   public final AppCompatTextView textView;

   public AutoSizeTextViewHelper(AppCompatTextView view) {
      super(7, view);
      this.textView = view;
   }

   @Override
   public final void setTextSizeStep(int value) {
      AppCompatTextView.e(this.textView, value);
   }

   @Override
   public final void setTextSizeMax(int value) {
      AppCompatTextView.d(this.textView, value);
   }
}
