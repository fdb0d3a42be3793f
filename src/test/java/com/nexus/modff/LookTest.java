package com.nexus.modff;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L10: the look and language a screen takes from AppPrefs through BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class LookTest {
    @After
    public void resetNightMode() {
        // The default night mode is static in AppCompat. It is reset so later tests do not start
        // dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkModeAndLanguageFromPrefsTakeEffect() throws Exception {
        Hosts.start();
        // Earlier tests' activities are dead but still on AppCompat's static list of delegates,
        // which a night-mode change recreates.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // A stored dark_mode of 2 must lead to MODE_NIGHT_YES, as the last assertion checks.
        Hosts.prefs().edit().putInt("dark_mode", 2).putString("Locale.Helper.Selected.Language", "en").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Configuration config = activity.getResources().getConfiguration();
        // Both the activity's configuration and AppCompat's process default must be night.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, config.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals("en", config.getLocales().get(0).toLanguageTag());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
