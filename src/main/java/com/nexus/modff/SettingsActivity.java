/*
 * Settings screen for the key, privileged access and local preferences. onCreate binds the views,
 * shows the saved key and its expiry, and wires Shizuku, root, SAF folder, background, local
 * custom mod and music controls. Root status is probed off the main thread by RootDetector and
 * shown through showRootStatus. onResume re-reads folder access and root status. onPause saves the
 * custom mod limit and calls cleanup with it. Most preferences live in "AppPrefs"; the root grant
 * is kept separately in "root_permissions".
 */
package com.nexus.modff;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.nxtool.vn.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rikka.shizuku.Shizuku;

import unnamed.RuntimeHelpers;
import unnamed.AppDialog;
import unnamed.CoroutineBuilders;
import unnamed.StreamUtils;
import unnamed.ResultRegistry;
import unnamed.ModUrlUtils;
import unnamed.FolderResultCallback;
import unnamed.SettingsClickListener;
import unnamed.ModSwitchListener;
import unnamed.FolderPicker;
import unnamed.DispatchClickListener;
import unnamed.ModLimitFocusListener;
import unnamed.MusicSwitchListener;
import unnamed.StringUtils;
import unnamed.DefaultDispatchers;
import unnamed.RootDetector;
import unnamed.OptionClickListener;
import unnamed.ProbeUtils;
import unnamed.RootPermissionCoroutine;
import unnamed.ShizukuPermissionResultDispatcher;
import unnamed.MusicVolumeListener;
import unnamed.CoroutineScope2;

public final class SettingsActivity extends BaseActivity {

    /**
     * These view fields are assigned in onCreate; each later access goes through a null check that
     * throws an uninitialized-property error.
     */
    public Button btnConnectShizuku;
    public Button btnConnectRoot;
    public Button btnRequestFolderAccess;
    public TextView tvShizukuStatus;
    public TextView tvRootStatus;
    public Button btnClose;

    /**
     * The dialog is dismissed in every case; an empty URL just skips the launch, and a failed
     * launch is swallowed.
     */
    public static final void openLink(SettingsActivity settingsActivity, AppDialog appDialog, String url) {
        if (url.length() > 0) {
            try {
                settingsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
            }
        }
        appDialog.dismiss();
    }

    public final void refreshRootStatus() {
        CoroutineScope2 lifecycleScope = RuntimeHelpers.lifecycleScope(this);
        // RootDetector runs on the IO dispatcher, because the su probe can block while the root
        // manager prompts.
        CoroutineBuilders.launch(lifecycleScope, DefaultDispatchers.io, new RootDetector(this, null, 0), 2);
    }

    /**
     * Root line from RootDetector: connected while this app's root grant answers, otherwise whether
     * an su binary is there to ask. The button stays usable until root is connected.
     */
    public final void showRootStatus(boolean rootGranted, boolean suBinaryPresent) {
        // Three states: granted shows connected, a present su binary shows not connected, and no
        // su at all shows the not-rooted text.
        this.tvRootStatus.setText(rootGranted ? getString(R.string.status_connected) : suBinaryPresent ? getString(R.string.status_not_connected) : "Trạng thái: Máy chưa Root");
        this.tvRootStatus.setTextColor(rootGranted ? Color.GREEN : Color.RED);
        this.btnConnectRoot.setEnabled(!rootGranted);
    }

    /** Asks su for root (the device's root manager may prompt); runs off the main thread. */
    public final boolean checkRootAvailable() {
        return ProbeUtils.isRootGranted();
    }

    /** Records the answer of a root request, which detectRoot reads, and reports it. */
    public final void applyRootState(boolean rootGranted) {
        // Stored with apply(), so the write happens asynchronously.
        getSharedPreferences("root_permissions", Context.MODE_PRIVATE).edit().putBoolean("root_enabled", rootGranted).apply();
        // Passes null for the dispatcher, unlike refreshRootStatus, which names the IO dispatcher
        // explicitly.
        CoroutineBuilders.launch(RuntimeHelpers.lifecycleScope(this), null, new RootPermissionCoroutine(rootGranted, this, null), 2);
    }

    /**
     * Treats folder access as granted when any persisted write grant points into Android/data. It
     * then shows the granted state (green, disabled, disconnect visible) or the request state
     * (orange, enabled, disconnect hidden).
     */
    public final void refreshFolderAccessButton() {
        List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
        boolean hasDataAccess = false;
        if (!persistedUriPermissions.isEmpty()) {
            Iterator<UriPermission> iterator = persistedUriPermissions.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                UriPermission uriPermission = iterator.next();
                // Read-only grants are skipped, since writing is what counts here.
                if (uriPermission.isWritePermission()) {
                    String uri = uriPermission.getUri().toString();
                    // SAF tree URIs percent-encode the path, so a grant on primary:Android/data
                    // appears as "...primary%3AAndroid%2Fdata"; a contains match also accepts
                    // grants on subfolders of Android/data.
                    if (StringUtils.contains(uri, "%3AAndroid%2Fdata", false)) {
                        hasDataAccess = true;
                        break;
                    }
                    String uri2 = uriPermission.getUri().toString();
                    if (uri2.endsWith("%3AAndroid%2Fdata")) {
                        hasDataAccess = true;
                        break;
                    }
                }
            }
        }
        // Looked up without a null check on the field path; the disconnect button is optional in
        // the layout and only its visibility is touched.
        Button button = (Button) findViewById(R.id.btnDisconnectFolderAccess);
        if (hasDataAccess) {
            Button button2 = this.btnRequestFolderAccess;
            if (button2 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
                throw null;
            }
            button2.setText("ĐÃ CẤP QUYỀN FILE");
            Button button3 = this.btnRequestFolderAccess;
            if (button3 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
                throw null;
            }
            button3.setEnabled(false);
            Button button4 = this.btnRequestFolderAccess;
            if (button4 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
                throw null;
            }
            button4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        Button button5 = this.btnRequestFolderAccess;
        if (button5 == null) {
            RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
            throw null;
        }
        button5.setText("CẤP QUYỀN THƯ MỤC DATA (SAF)");
        Button button6 = this.btnRequestFolderAccess;
        if (button6 == null) {
            RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
            throw null;
        }
        button6.setEnabled(true);
        Button button7 = this.btnRequestFolderAccess;
        if (button7 == null) {
            RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
            throw null;
        }
        button7.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F57C00")));
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Shows connected, green, with the button disabled only when Shizuku reports
     * PERMISSION_GRANTED; otherwise red with the button enabled.
     */
    public final void refreshShizukuStatus() {
        try {
            if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
                TextView textView = this.tvShizukuStatus;
                if (textView == null) {
                    RuntimeHelpers.throwUninitializedPropertyAccessException("tvShizukuStatus");
                    throw null;
                }
                textView.setText(getString(R.string.status_connected));
                TextView textView2 = this.tvShizukuStatus;
                if (textView2 == null) {
                    RuntimeHelpers.throwUninitializedPropertyAccessException("tvShizukuStatus");
                    throw null;
                }
                textView2.setTextColor(Color.GREEN);
                Button button = this.btnConnectShizuku;
                if (button == null) {
                    RuntimeHelpers.throwUninitializedPropertyAccessException("btnConnectShizuku");
                    throw null;
                }
                button.setEnabled(false);
                return;
            }
            TextView textView3 = this.tvShizukuStatus;
            if (textView3 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("tvShizukuStatus");
                throw null;
            }
            textView3.setText(getString(R.string.status_not_connected));
            TextView textView4 = this.tvShizukuStatus;
            if (textView4 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("tvShizukuStatus");
                throw null;
            }
            textView4.setTextColor(Color.RED);
            Button button2 = this.btnConnectShizuku;
            if (button2 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("btnConnectShizuku");
                throw null;
            }
            button2.setEnabled(true);
        } catch (Exception e) {
            TextView textView5 = this.tvShizukuStatus;
            if (textView5 == null) {
                RuntimeHelpers.throwUninitializedPropertyAccessException("tvShizukuStatus");
                throw null;
            }
            textView5.setText("Trạng thái: Shizuku không khả dụng");
        }
    }

    /**
     * Sums the size of everything directly inside files/saved_custom_mods, creating the folder
     * first so a fresh install shows 0.00 MB.
     */
    public final void updateDataUsage() {
        TextView textView = (TextView) findViewById(R.id.tvDataUsage);
        File modsDir = new File(getFilesDir(), "saved_custom_mods");
        if (!modsDir.exists()) {
            modsDir.mkdirs();
        }
        File[] listFiles = modsDir.listFiles();
        long totalSize = 0;
        if (listFiles != null) {
            for (File entry : listFiles) {
                // Plain files add their length; subfolders are measured by ModUrlUtils.fileSize.
                totalSize += entry.isFile() ? entry.length() : ModUrlUtils.fileSize(entry);
            }
        }
        // 1048576 bytes is 1 MiB, so 3145728 bytes shows as "3.00 MB"; String.format uses the
        // default locale, so some devices show a decimal comma.
        double megabytes = totalSize / 1048576.0d;
        textView.setText(String.format("%.2f MB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View shizukuButtonView;
        View rootButtonView;
        View folderButtonView;
        View shizukuStatusView;
        View rootStatusView;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // getClass() on the result throws NullPointerException here if the layout lacks the view,
        // so the fields below are never assigned null.
        shizukuButtonView = findViewById(R.id.btnConnectShizuku);
        shizukuButtonView.getClass();
        this.btnConnectShizuku = (Button) shizukuButtonView;

        rootButtonView = findViewById(R.id.btnConnectRoot);
        rootButtonView.getClass();
        this.btnConnectRoot = (Button) rootButtonView;

        folderButtonView = findViewById(R.id.btnRequestFolderAccess);
        folderButtonView.getClass();
        this.btnRequestFolderAccess = (Button) folderButtonView;

        shizukuStatusView = findViewById(R.id.tvShizukuStatus);
        shizukuStatusView.getClass();
        this.tvShizukuStatus = (TextView) shizukuStatusView;

        rootStatusView = findViewById(R.id.tvRootStatus);
        rootStatusView.getClass();
        this.tvRootStatus = (TextView) rootStatusView;

        final View closeButtonView = findViewById(R.id.btnClose);
        closeButtonView.getClass();
        this.btnClose = (Button) closeButtonView;

        // Creating the instance is enough to run the static initializer that loads the native
        // library; the object itself is not kept.
        new NativeLib(this);
        // Two launchers are registered, with registries 1 and 2 paired with callback variants 0
        // and 1: this one serves the data folder button, the second serves the background picker.
        final ResultRegistry resultRegistry = new ResultRegistry(1);
        final FolderPicker folderPicker = registerResultLauncher(new FolderResultCallback(this, 0), resultRegistry);
        TextView textView = (TextView) findViewById(R.id.tvCurrentKey);
        View copyKeyButton = findViewById(R.id.btnCopyKey);
        SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", 0);
        // Both null and empty show the placeholder; the copy listener still receives the raw
        // value, which may be empty.
        String string = sharedPreferences.getString("saved_key", "");
        if (string == null || string.length() == 0) {
            textView.setText("Chưa có Key");
        } else {
            textView.setText(string);
        }
        copyKeyButton.setOnClickListener(new DispatchClickListener(9, string, this));
        refreshShizukuStatus();

        // These checks mirror the ones above: since onCreate has just assigned non-null views,
        // every branch passes and the throws at the end are reached only if a field was cleared.
        final View shizukuButton = this.btnConnectShizuku;
        if (shizukuButton != null) {
            shizukuButton.setOnClickListener(new SettingsClickListener(this, 5));
            refreshRootStatus();
            final View rootButton = this.btnConnectRoot;
            if (rootButton != null) {
                rootButton.setOnClickListener(new SettingsClickListener(this, 6));
                final View folderButton = this.btnRequestFolderAccess;
                if (folderButton != null) {
                    folderButton.setOnClickListener(new DispatchClickListener(10, folderPicker, this));
                    View disconnectFolderButton = (Button) findViewById(R.id.btnDisconnectFolderAccess);
                    if (disconnectFolderButton != null) {
                        disconnectFolderButton.setOnClickListener(new SettingsClickListener(this, 7));
                    }

                    try {
                        // Wrapped so that a Shizuku failure does not stop the rest of the screen
                        // from being set up.
                        Shizuku.addRequestPermissionResultListener(new ShizukuPermissionResultDispatcher(this, 2));
                    } catch (Exception e) {
                    }

                    View btnSetBackground = (Button) findViewById(R.id.btnSetBackground);
                    View btnResetBackground = (Button) findViewById(R.id.btnResetBackground);
                    ResultRegistry bgRegistry = new ResultRegistry(2);
                    final FolderPicker backgroundPicker = registerResultLauncher(new FolderResultCallback(this, 1), bgRegistry);

                    if (btnSetBackground != null) btnSetBackground.setOnClickListener(new OptionClickListener(5, backgroundPicker));
                    if (btnResetBackground != null) btnResetBackground.setOnClickListener(new SettingsClickListener(this, 0));

                    ((Button) findViewById(R.id.btnGuide)).setOnClickListener(new SettingsClickListener(this, 2));
                    ((Button) findViewById(R.id.btnReportError)).setOnClickListener(new SettingsClickListener(this, 3));

                    View closeButton = this.btnClose;
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new SettingsClickListener(this, 4));
                        TextView tvDeviceInfo = (TextView) findViewById(R.id.tvDeviceInfo);
                        TextView tvKeyDuration = (TextView) findViewById(R.id.tvKeyDuration);
                        // Shows the device model and API level, e.g. "Pixel 7 (SDK 34)".
                        tvDeviceInfo.setText(Build.MODEL + " (SDK " + Build.VERSION.SDK_INT + ")");
                        SharedPreferences settingsPrefs2 = getSharedPreferences("AppPrefs", 0);
                        if (settingsPrefs2.getString("saved_key", null) != null) {
                            // An expiry of 0, meaning none stored yet, shows the checking text
                            // instead of a date.
                            long expiryTime = settingsPrefs2.getLong("expiry_time", 0L);
                            if (expiryTime > 0) {
                                // Values below this are in seconds, not milliseconds
                                if (expiryTime < 10000000000L) {
                                    expiryTime *= 1000;
                                }
                                String format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(expiryTime));
                                long currentTime = System.currentTimeMillis();
                                // Worked example: remainingTime 90,061,000 ms gives days 1, hours
                                // 3,661,000 / 3,600,000 = 1 and minutes 61,000 / 60,000 = 1, so "1
                                // ngày 1 giờ 1 phút".
                                long remainingTime = expiryTime - currentTime;
                                if (remainingTime > 0) {
                                    long days = remainingTime / 86400000L;
                                    long hours = (remainingTime % 86400000L) / 3600000L;
                                    long minutes = (remainingTime % 3600000L) / 60000L;
                                    // Hours appear whenever days are shown, even if zero; minutes
                                    // always appear, and seconds are dropped by integer division.
                                    String timeLeftStr = (days > 0 ? days + " ngày " : "") + ((hours > 0 || days > 0) ? hours + " giờ " : "") + minutes + " phút";
                                    tvKeyDuration.setText(format + "\n(Còn lại: " + timeLeftStr + ")");
                                    tvKeyDuration.setTextColor(Color.parseColor("#4CAF50"));
                                } else {
                                    tvKeyDuration.setText("Key đã hết hạn!");
                                    // -65536 is 0xFFFF0000, opaque red, the same value as
                                    // Color.RED.
                                    tvKeyDuration.setTextColor(-65536);
                                }
                            } else {
                                tvKeyDuration.setText("Đang kiểm tra...");
                            }
                        } else {
                            tvKeyDuration.setText("--");
                        }

                        SwitchCompat swiSaveMods = (SwitchCompat) findViewById(R.id.switchSaveMods);
                        EditText edtModLimit = (EditText) findViewById(R.id.edtModLimit);
                        TextView tvDataUsage = (TextView) findViewById(R.id.tvDataUsage);
                        Button btnClearData = (Button) findViewById(R.id.btnClearData);
                        LinearLayout layoutModLimit = (LinearLayout) findViewById(R.id.layoutModLimit);

                        SharedPreferences localModPrefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                        boolean isEnabled = localModPrefs.getBoolean("enable_local_custom_mods", false);
                        // Defaults are local saving off and a limit of 5; the limit row is shown
                        // only while saving is on.
                        int maxLimit = localModPrefs.getInt("max_local_custom_mods", 5);
                        swiSaveMods.setChecked(isEnabled);
                        layoutModLimit.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
                        edtModLimit.setText(String.valueOf(maxLimit));

                        swiSaveMods.setOnCheckedChangeListener(new ModSwitchListener(localModPrefs, layoutModLimit, edtModLimit, this));
                        edtModLimit.setOnFocusChangeListener(new ModLimitFocusListener(edtModLimit, localModPrefs, this));
                        btnClearData.setOnClickListener(new SettingsClickListener(this, 1));
                        // Run once here; the listeners passed this activity can refresh it later.
                        updateDataUsage();

                        // The music section is wired only when all four of its views exist; if any
                        // is missing it is skipped without error.
                        SwitchCompat swiMusic = (SwitchCompat) findViewById(R.id.switchMusic);
                        if (swiMusic != null) {
                            View layoutMusicVolume = findViewById(R.id.layoutMusicVolume);
                            if (layoutMusicVolume != null) {
                                SeekBar seekBarMusicVolume = (SeekBar) findViewById(R.id.seekBarMusicVolume);
                                if (seekBarMusicVolume != null) {
                                    TextView tvMusicVolumeText = (TextView) findViewById(R.id.tvMusicVolumeText);
                                    if (tvMusicVolumeText != null) {
                                        SharedPreferences musicPrefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                                        boolean isMusicEnabled = musicPrefs.getBoolean("music_enabled", true);
                                        // Defaults are music on at 80; the stored number is used
                                        // both as the SeekBar progress and as the percent label.
                                        int musicVolume = musicPrefs.getInt("music_volume", 80);
                                        swiMusic.setChecked(isMusicEnabled);
                                        layoutMusicVolume.setVisibility(isMusicEnabled ? View.VISIBLE : View.GONE);
                                        seekBarMusicVolume.setProgress(musicVolume);
                                        tvMusicVolumeText.setText(musicVolume + "%");
                                        swiMusic.setOnCheckedChangeListener(new MusicSwitchListener(musicPrefs, layoutMusicVolume, this));
                                        seekBarMusicVolume.setOnSeekBarChangeListener(new MusicVolumeListener(tvMusicVolumeText, musicPrefs, this));
                                    }
                                }
                            }
                        }
                        return;
                    }
                    RuntimeHelpers.throwUninitializedPropertyAccessException("btnClose");
                    throw null;
                }
                RuntimeHelpers.throwUninitializedPropertyAccessException("btnRequestFolderAccess");
                throw null;
            }
            RuntimeHelpers.throwUninitializedPropertyAccessException("btnConnectRoot");
            throw null;
        }
        RuntimeHelpers.throwUninitializedPropertyAccessException("btnConnectShizuku");
        throw null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The limit is saved only while local saving is on and the field is non-empty; non-numeric
        // text falls back to 5, so "12" saves 12 and "abc" saves 5.
        SharedPreferences currentPrefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        if (currentPrefs.getBoolean("enable_local_custom_mods", false)) {
            EditText edtModLimit = (EditText) findViewById(R.id.edtModLimit);
            if (edtModLimit != null) {
                String limitStr = edtModLimit.getText().toString();
                if (limitStr.length() > 0) {
                    Integer limitInt = StringUtils.toIntOrNull(limitStr);
                    int limit = limitInt != null ? limitInt : 5;
                    currentPrefs.edit().putInt("max_local_custom_mods", limit).apply();
                    // Called right after saving, so the cleanup uses the limit just stored.
                    ModUrlUtils.cleanup(this, limit, 0);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Insets are reapplied to the content root on every resume.
        View findViewById = findViewById(android.R.id.content);
        if (findViewById != null) {
            StreamUtils.applyWindowInsets(findViewById);
        }
        // Both statuses are re-read on each resume, so the screen reflects grants made in the
        // folder picker or the root manager while it was paused.
        refreshFolderAccessButton();
        refreshRootStatus();
    }
}
