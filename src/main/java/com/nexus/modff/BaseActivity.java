/*
 * Shared base for the app's screens. It applies the saved language to the context before resources
 * load and the saved night mode before the activity is created, and it wraps result-launcher
 * registration.
 */
package com.nexus.modff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

import unnamed.FolderPicker;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Defaults to "vi" and writes the value back, so the key exists after the first launch.
        String langCode = newBase.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                .getString("Locale.Helper.Selected.Language", "vi");
        if (langCode == null) {
            langCode = "vi";
        }
        SharedPreferences.Editor edit = newBase.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        edit.putString("Locale.Helper.Selected.Language", langCode);
        edit.apply();
        Locale locale = new Locale(langCode);
        // Changes the default locale for the whole process, not just for this activity.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Resources looked up through this wrapped context use the chosen locale.
        Context configurationContext = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(configurationContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the delegate uses this mode when the activity is
        // created. Only -1 to 3 are accepted and other stored values are ignored, and an unchanged
        // mode is not set again, which avoids needless recreation of running activities.
        int nightMode = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getInt("dark_mode", -1);
        // Apply the saved night mode to every live delegate when it changes
        if ((nightMode == -1 || nightMode == 0 || nightMode == 1 || nightMode == 2 || nightMode == 3)
                && AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
        super.onCreate(savedInstanceState);
    }

    /** registerForActivityResult, the launcher wrapped as a FolderPicker. */
    public final FolderPicker registerResultLauncher(ActivityResultCallback callback, ActivityResultContract contract) {
        return new FolderPicker(registerForActivityResult(contract, callback));
    }

    /**
     * Identical to registerResultLauncher.
     */
    public final FolderPicker registerForResult(ActivityResultCallback callback, ActivityResultContract contract) {
        return registerResultLauncher(callback, contract);
    }
}
