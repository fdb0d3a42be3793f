package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nexus.modff.BackgroundMusicService;
import com.nexus.modff.SettingsActivity;

/** Music volume bar: shows the percent, stores music_volume and sends it to the music service. */
public final class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView volumeText;
    public final SharedPreferences prefs;
    public final SettingsActivity activity;

    public MusicVolumeListener(TextView volumeText, SharedPreferences prefs, SettingsActivity activity) {
        this.volumeText = volumeText;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label updates on every change, including progress set from code.
        this.volumeText.setText(progress + "%");
        // Only user drags are saved and sent. Setting the bar from the stored value neither writes
        // it back nor sends it to the service.
        if (!fromUser) {
            return;
        }
        this.prefs.edit().putInt("music_volume", progress).apply();
        // The bar's raw progress is sent as the volume, the same number the label shows as a
        // percent.
        this.activity.startService(new Intent(this.activity, BackgroundMusicService.class).setAction("com.nexus.modff.action.SET_VOLUME").putExtra("extra_volume", progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
