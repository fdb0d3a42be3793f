/*
 * Declares two callbacks taking a MenuBuilder: one receives a MenuItem, the other a MenuItemImpl.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuActionListener {
    void onMenuItemAction(MenuBuilder menuBuilder, MenuItem menuItem);

    void onMenuChanged(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl);
}
