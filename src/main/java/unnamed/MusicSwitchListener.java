package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.nexus.modff.BackgroundMusicService;
import com.nexus.modff.SettingsActivity;

/** Music on/off: stores music_enabled, shows the volume row while on, and starts or stops the music. */
public final class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final View volumeRow;
    public final SettingsActivity activity;

    public MusicSwitchListener(SharedPreferences prefs, View volumeRow, SettingsActivity activity) {
        this.prefs = prefs;
        this.volumeRow = volumeRow;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The choice is stored whatever happens to the service start below.
        this.prefs.edit().putBoolean("music_enabled", isChecked).apply();
        this.volumeRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Both on and off go through startService with an action, so the service itself handles
        // the stop request.
        String action = isChecked ? "com.nexus.modff.action.START_MUSIC" : "com.nexus.modff.action.STOP_MUSIC";
        this.activity.startService(new Intent(this.activity, BackgroundMusicService.class).setAction(action));
    }
}
