package unnamed;

import android.view.MenuItem;

/**
 * Receives menu item actions and menu changes.
 */
public interface MenuActionListener {
    void onMenuItemAction(MenuBuilder menuBuilder, MenuItem menuItem);

    void onMenuChanged(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl);
}
