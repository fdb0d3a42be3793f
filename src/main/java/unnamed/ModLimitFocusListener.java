package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.nexus.modff.SettingsActivity;

/** Saves the saved-mods limit when its field loses focus; text that is not a number gives 5. */
public final class ModLimitFocusListener implements View.OnFocusChangeListener {
    public final EditText limitInput;
    public final SharedPreferences prefs;

    public ModLimitFocusListener(EditText limitInput, SharedPreferences prefs, SettingsActivity activity) {
        this.limitInput = limitInput;
        this.prefs = prefs;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus saves, so the stored limit changes once per edit, not on every
        // keystroke.
        if (hasFocus) {
            return;
        }
        Integer typed = StringUtils.toIntOrNull(this.limitInput.getText().toString());
        int limit = typed != null ? typed : 5;
        this.prefs.edit().putInt("max_local_custom_mods", limit).apply();
        // Writing the value back puts 5 in place of text that did not parse, so the field always
        // shows what was stored.
        this.limitInput.setText(String.valueOf(limit));
    }
}
