package unnamed;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * The offset is recomputed from the bar when the task runs, not when it is constructed.
 */
public final class BottomBarTranslateTask implements Runnable {
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int translation;
    public final boolean animate;

    public BottomBarTranslateTask(BottomAppBar bar, ActionMenuView menuView, int translation, boolean animate) {
        this.bottomBar = bar;
        this.menuView = menuView;
        this.translation = translation;
        this.animate = animate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.menuView.setTranslationX(this.bottomBar.getActionMenuViewTranslationX(this.menuView, this.translation, this.animate));
    }
}
