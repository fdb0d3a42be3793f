/*
 * Runs one of four focus or visibility actions on a search view, chosen by the mode fixed at
 * construction. Modes 0 and 1 act on the edit text and the keyboard, while the other modes hand
 * off to the view itself.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.search.SearchView;

/**
 * Mode 0 focuses the search field and shows the keyboard. Mode 1 clears focus and hides it. Mode 2
 * calls show(), and any other value calls hide().
 */
public final class SearchViewFocusRunnable implements Runnable {
    public final int mode;
    public final SearchView searchView;

    public SearchViewFocusRunnable(SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SearchView searchView = this.searchView;
        switch (mode) {
            case 0:
                final View editText = searchView.getEditText();
                // The focus accessibility event is sent only when the request actually gives the
                // field focus.
                if (editText.requestFocus()) {
                    editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                // When useWindowInsetsController is set and a keyboard controller is found for the view, the controller
                // handles the keyboard and the input-method call is skipped.
                if (searchView.isUseWindowInsetsController()) {
                    final WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(editText);
                    if (controller != null) {
                        controller.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // This path runs when the controller option is off or no controller is found.
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                editText.getContext().getSystemService(InputMethodManager.class).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 1:
                final View focusedView = searchView.getEditText();
                // Focus is dropped first, so the field is no longer the input target when the
                // keyboard is hidden.
                focusedView.clearFocus();
                if (searchView.isUseWindowInsetsController()) {
                    final WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(focusedView);
                    if (controller != null) {
                        controller.hide(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                InputMethodManager inputMethodManager = focusedView.getContext().getSystemService(InputMethodManager.class);
                // When no input method service is returned, nothing is hidden and the method just
                // returns.
                if (inputMethodManager != null) {
                    // Hiding goes through the field's window token, and flag 0 adds no extra hide
                    // conditions.
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    return;
                }
                return;
            case 2:
                // show and hide leave the transition to the search view itself.
                searchView.show();
                return;
            default:
                searchView.hide();
        }
    }
}
