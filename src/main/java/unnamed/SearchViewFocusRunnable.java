package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.search.SearchView;

/**
 * Mode 0 focuses the search field and shows the keyboard. Mode 1 clears focus and hides it. Mode 2
 * calls l(), and any other value calls j().
 */
public final class SearchViewFocusRunnable implements Runnable {
    public final int mode;
    public final SearchView searchView;

    public SearchViewFocusRunnable(SearchView searchView, int i) {
        this.mode = i;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SearchView searchView = this.searchView;
        switch (mode) {
            case 0:
                final View editText = searchView.getEditText();
                if (editText.requestFocus()) {
                    // 8 is the view-focused accessibility event, sent only when focus was actually
                    // taken.
                    editText.sendAccessibilityEvent(8);
                }
                // When B is set and a keyboard controller is found for the view, the controller
                // handles the keyboard and the input-method call is skipped.
                if (searchView.isUseWindowInsetsController()) {
                    final WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(editText);
                    if (controller != null) {
                        controller.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // Flag 1 is SHOW_IMPLICIT, an implicit request to show the soft input.
                editText.getContext().getSystemService(InputMethodManager.class).showSoftInput(editText, 1);
                return;
            case 1:
                final View focusedView = searchView.getEditText();
                focusedView.clearFocus();
                if (searchView.isUseWindowInsetsController()) {
                    final WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(focusedView);
                    if (controller != null) {
                        controller.hide(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                InputMethodManager inputMethodManager = focusedView.getContext().getSystemService(InputMethodManager.class);
                // Without an input method service there is nothing to hide, and the call does
                // nothing.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    return;
                }
                return;
            case 2:
                searchView.show();
                return;
            default:
                searchView.hide();
        }
    }
}
