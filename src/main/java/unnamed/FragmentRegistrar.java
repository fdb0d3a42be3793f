/*
 * Single-method contract whose register call receives a FragmentActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public interface FragmentRegistrar {
    void register(FragmentActivity activity);
}
