package unnamed;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public final class SettingsList extends TransitionSet {
    public SettingsList() {
        super();
        setOrdering(1);
        // Items appear in add order: SettingsItem(2), a divider, then SettingsItem(1).
        addTransition(new Fade(2));
        addTransition(new ChangeBounds());
        addTransition(new Fade(1));
    }
}
