/*
 * A transition that runs one step after another: views fade out, then bounds change, then views
 * fade in.
 */
package unnamed;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public final class SettingsList extends TransitionSet {
    public SettingsList() {
        super();
        setOrdering(ORDERING_SEQUENTIAL);
        addTransition(new Fade(Fade.OUT));
        addTransition(new ChangeBounds());
        addTransition(new Fade(Fade.IN));
    }
}
