package com.nexus.modff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

import unnamed.ActiveDelegates;
import unnamed.AppCompatFactoryInstaller;
import unnamed.AppCompatStateProvider;
import unnamed.DayNightDelegate;
import unnamed.StateProviderRegistry;
import unnamed.ThemeDelegate;
import unnamed.WeakIterator;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
        ((StateProviderRegistry) this.e.e).registerProvider("androidx:appcompat", new AppCompatStateProvider(this));
        e(new AppCompatFactoryInstaller(this));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        newBase.getClass();
        // "vi" is the default. Writing it back means the key always holds a value after the first
        // launch.
        String langCode = newBase.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                .getString("Locale.Helper.Selected.Language", "vi");
        if (langCode == null) {
            langCode = "vi";
        }
        SharedPreferences.Editor edit = newBase.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
        edit.putString("Locale.Helper.Selected.Language", langCode);
        edit.apply();
        // Setting the locale here, before the activity gets its context, makes this activity's
        // resources load in the chosen language.
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context configurationContext = newBase.createConfigurationContext(configuration);
        configurationContext.getClass();
        super.attachBaseContext(configurationContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // -1 when unset. Only -1 to 3 are accepted, and any other stored value leaves the current
        // mode unchanged.
        int nightMode = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getInt("dark_mode", -1);
        // Apply the saved night mode to every live delegate when it changes
        if ((nightMode == -1 || nightMode == 0 || nightMode == 1 || nightMode == 2 || nightMode == 3)
                && ThemeDelegate.defaultNightMode != nightMode) {
            ThemeDelegate.defaultNightMode = nightMode;
            Object lock = ThemeDelegate.activeDelegatesLock;
            synchronized (lock) {
                ActiveDelegates delegates = ThemeDelegate.activeDelegates;
                WeakIterator iterator = new WeakIterator(delegates);
                while (iterator.hasNext()) {
                    ThemeDelegate delegate = (ThemeDelegate) ((WeakReference) iterator.next()).get();
                    if (delegate != null) {
                        ((DayNightDelegate) delegate).applyDayNight(true, true);
                    }
                }
            }
        }
        // The night mode is applied before super.onCreate so the activity's first inflation
        // already uses it.
        super.onCreate(savedInstanceState);
    }
}
