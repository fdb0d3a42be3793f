package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nexus.modff.SettingsActivity;

/** The "save custom mods locally" switch: stores the choice and shows the limit row while it is on. */
public final class ModSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final View limitRow;
    public final EditText limitInput;

    public ModSwitchListener(SharedPreferences prefs, View limitRow, EditText limitInput, SettingsActivity activity) {
        this.prefs = prefs;
        this.limitRow = limitRow;
        this.limitInput = limitInput;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The choice is stored before the views change, so it persists even if the limit field is
        // never touched.
        this.prefs.edit().putBoolean("enable_local_custom_mods", isChecked).apply();
        this.limitRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            // The field is refilled from prefs each time the row appears. The default 5 matches
            // what the focus listener saves for text that does not parse.
            this.limitInput.setText(String.valueOf(this.prefs.getInt("max_local_custom_mods", 5)));
        }
    }
}
