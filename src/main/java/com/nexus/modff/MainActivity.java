/*
 * Drives the main screen: onCreate wires the menu and social buttons, reads the saved key and its
 * expiry from the AppPrefs store, and either starts the native session check behind the splash or
 * opens the native login. It also registers a network callback that onDestroy unregisters,
 * enqueues a unique periodic worker, launches startup and key-verification coroutines, requests
 * notification and storage permissions, and counts launches to decide when to show the subscribe
 * popup. onResume reapplies the background and accent colour and rechecks the session, so an
 * expiry found later clears the stored key and reopens the login. isSessionValid and
 * getThumbnailUrl are static and read no activity state.
 */
package com.nexus.modff;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.card.MaterialCardView;
import com.nxtool.vn.R;

import java.util.concurrent.TimeUnit;

import unnamed.CrashHandler;
import unnamed.ModTaskCoroutine;
import unnamed.DialogBuilder;
import unnamed.MainMenuClickListener;
import unnamed.BackgroundMusicCoroutine;
import unnamed.RuntimeHelpers;
import unnamed.AppDialog;
import unnamed.CoroutineBuilders;
import unnamed.ModCount;
import unnamed.StreamUtils;
import unnamed.SubscribeClickListener;
import unnamed.SocialLinkClickListener;
import unnamed.StartupCoroutine;
import unnamed.NetworkChangeCallback;
import unnamed.CloseableHelper;
import unnamed.StringUtils;
import unnamed.DefaultDispatchers;
import unnamed.MathUtils;
import unnamed.AlertParams;
import unnamed.DismissListener;
import unnamed.CoroutineScope2;

public final class MainActivity extends BaseActivity {
    public RelativeLayout splashLayout;
    public RelativeLayout mainContentLayout;
    /**
     * Created inside the try block in onCreate; onResume calls launchSecureLogin on it, so it
     * relies on onCreate having set it.
     */
    public NativeLib nativeLib;
    /**
     * Set in onCreate and handed to unregisterNetworkCallback in onDestroy; an exception from that
     * call is caught and ignored.
     */
    public NetworkChangeCallback networkCallback;
    public String pendingUrl = "";

    /**
     * Preference file and keys for the stored key and its expiry. onResume spells the same strings
     * out literally, so renaming them here would leave the two session checks reading different
     * keys.
     */
    public final String prefsName = "AppPrefs";
    public final String savedKeyPref = "saved_key";
    public final String expiryTimePref = "expiry_time";

    public final String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36";

    @Override
    public final void onResume() {
        super.onResume();
        
        // Reapplied on every resume rather than once in onCreate, so the screen shows the current
        // background and theme whenever it returns to the foreground.
        ImageView ivBgMain = findViewById(R.id.ivBackground);
        if (ivBgMain != null) StreamUtils.applyBackground(ivBgMain);

        StreamUtils.applyTheme(this);

        // Apply Dynamic Premium Borders
        int premiumColor = StreamUtils.getAccentColor(this);
        // An id missing from this layout gives null, which fails the instanceof test and is
        // skipped, as is any view that is not a MaterialCardView.
        int[] dynamicCardIds = {
            R.id.btnFreeFire, R.id.btnFreeFireMax, R.id.btnModKeo, 
            R.id.btnModBanner, R.id.btnModSkinTuyChon, R.id.cardSocialBar
        };
        for (int id : dynamicCardIds) {
            View v = findViewById(id);
            if (v instanceof MaterialCardView) {
                ((MaterialCardView) v).setStrokeColor(android.content.res.ColorStateList.valueOf(premiumColor));
            }
        }
        // A non-empty key whose expiry has passed is removed together with its expiry and the
        // native login is launched. An empty key is left alone here, because onCreate already
        // launches the login for it.
        String savedKeyR = getSharedPreferences("AppPrefs", MODE_PRIVATE).getString("saved_key", "");
        if (savedKeyR == null) savedKeyR = "";
        long expiryTimeR = getSharedPreferences("AppPrefs", MODE_PRIVATE).getLong("expiry_time", 0L);
        if (savedKeyR.length() > 0 && !isSessionValid(savedKeyR, expiryTimeR)) {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so anything read after this line already sees no key.
            getSharedPreferences("AppPrefs", MODE_PRIVATE).edit().remove("saved_key").remove("expiry_time").apply();
            nativeLib.launchSecureLogin(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The callback registered in onCreate holds this activity
        try {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that a failure anywhere later in startup reaches the crash handler;
        // it covers every thread in the process that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // Failures while inflating the layout or wiring the menu buttons are swallowed and startup
        // continues.
        try {
            setContentView(R.layout.activity_main);
            nativeLib = new NativeLib(this);
            splashLayout = (RelativeLayout) findViewById(R.id.layoutSplash);
            mainContentLayout = (RelativeLayout) findViewById(R.id.layoutMainContent);

            View btnModGame = findViewById(R.id.btnGoToModGame);
            // The integer selects the shared listener's action: 1 to 4 for these menu views and 0
            // for the social settings button further down.
            if (btnModGame != null) btnModGame.setOnClickListener(new MainMenuClickListener(this, 1));

            View btnGuide = findViewById(R.id.btnGuide);
            if (btnGuide != null) btnGuide.setOnClickListener(new MainMenuClickListener(this, 2));

            View btnSettings = findViewById(R.id.btnSettings);
            if (btnSettings != null) btnSettings.setOnClickListener(new MainMenuClickListener(this, 3));

            View cardBanner = findViewById(R.id.cardBanner);
            if (cardBanner != null) cardBanner.setOnClickListener(new MainMenuClickListener(this, 4));
        } catch (Exception e) {
        }

        // --- KIỂM TRA PHIÊN ĐĂNG NHẬP ---
        String savedKey = getSharedPreferences(prefsName, MODE_PRIVATE).getString(savedKeyPref, "");
        if (savedKey == null) savedKey = "";
        long expiryTime = getSharedPreferences(prefsName, MODE_PRIVATE).getLong(expiryTimePref, 0L);

        boolean isSessionValid = isSessionValid(savedKey, expiryTime);

        // A valid session shows the splash, starts the native session and launches the music
        // coroutine. An empty key shows the login; an expired one is left to onResume, which
        // clears it and shows the login once.
        if (isSessionValid) {
            splashLayout.setVisibility(View.VISIBLE);
            // Khởi động session validation qua Native nếu còn hạn
            nativeLib.startSilentCheck(this, savedKey);
            CoroutineBuilders.launch(RuntimeHelpers.getLifecycleScope(this), null, new BackgroundMusicCoroutine(this, null, 1), 3);
        } else if (savedKey.length() == 0) {
            // Yêu cầu xác thực qua Native
            nativeLib.launchSecureLogin(this);
        }

        // Dynamic Social Buttons
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // Each social link falls back to the service's base address when its preference is missing
        // or empty.
        String urlYoutube = prefs.getString("youtube_url", "");
        if (urlYoutube == null || urlYoutube.length() == 0) urlYoutube = "https://youtube.com/";
        String urlDiscord = prefs.getString("discord_url", "");
        if (urlDiscord == null || urlDiscord.length() == 0) urlDiscord = "https://discord.gg/";
        String urlTelegram = prefs.getString("telegram_url", "");
        if (urlTelegram == null || urlTelegram.length() == 0) urlTelegram = "https://t.me/";
        String urlZalo = prefs.getString("zalo_url", "");
        if (urlZalo == null || urlZalo.length() == 0) urlZalo = "https://zalo.me/";

        View btnYoutube = findViewById(R.id.btnSocialYoutube);
        if (btnYoutube != null) btnYoutube.setOnClickListener(new SocialLinkClickListener(this, urlYoutube, 0));

        View btnDiscord = findViewById(R.id.btnSocialDiscord);
        if (btnDiscord != null) btnDiscord.setOnClickListener(new SocialLinkClickListener(this, urlDiscord, 1));

        View btnTelegram = findViewById(R.id.btnSocialTelegram);
        if (btnTelegram != null) btnTelegram.setOnClickListener(new SocialLinkClickListener(this, urlTelegram, 2));

        View btnZalo = findViewById(R.id.btnSocialZalo);
        if (btnZalo != null) btnZalo.setOnClickListener(new SocialLinkClickListener(this, urlZalo, 3));

        View btnSocialSettings = findViewById(R.id.btnSocialSettings);
        if (btnSocialSettings != null) btnSocialSettings.setOnClickListener(new MainMenuClickListener(this, 0));

        // Notification permission needs a runtime request only from Android 13 (TIRAMISU) on;
        // request code 101 keeps its result apart from the storage request's 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        try {
            // Registered only for networks with internet capability.
            networkCallback = new NetworkChangeCallback(0, this);
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Fifteen minutes is the shortest period WorkManager accepts. Enqueuing by unique name
            // with KEEP means later launches leave the already scheduled work as it is instead of
            // replacing it and restarting its period.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(FluctuationWorker.class, 15L, TimeUnit.MINUTES).setConstraints(constraints).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("FluctuationWorker", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            e.getMessage();
        }

        CoroutineScope2 startupScope = RuntimeHelpers.getLifecycleScope(this);
        // Runs on the IO dispatcher, so the rest of onCreate continues on the main thread without
        // waiting for it.
        CoroutineBuilders.launch(startupScope, DefaultDispatchers.io, new StartupCoroutine(this, null, 0), 2);

        verifySavedKey();

        CloseableHelper.setup(this);

        // Below Android 11 (R), read and write storage are requested together if either one is
        // missing; from R on, no storage request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && (CoroutineBuilders.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || CoroutineBuilders.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            CoroutineBuilders.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }

        // Xử lý Subscribe thủ công
        // The count rises and is saved on every onCreate. The popup shows once it reaches
        // next_subscribe_target, which is not written here. With a stored count of 4 and a target
        // of 5, the count becomes 5 and the popup shows.
        ModCount launchCount = new ModCount();
        launchCount.count = prefs.getInt("launch_count", 0);
        int targetCount = prefs.getInt("next_subscribe_target", 1); // Mặc định là 1 để popup xuất hiện lần đầu tiên

        launchCount.count++;

        prefs.edit().putInt("launch_count", launchCount.count).apply();

        // The dialog cannot be closed by back or an outside tap; the subscribe button's listener
        // receives the prefs, the launch counter and the dialog itself.
        if (launchCount.count >= targetCount) {
            View subscribeView = getLayoutInflater().inflate(R.layout.dialog_subscribe, null);
            DialogBuilder subscribeBuilder = new DialogBuilder(this);
            AlertParams subscribeParams = subscribeBuilder.params;
            subscribeParams.view = subscribeView;
            subscribeParams.cancelable = false;
            AppDialog subscribeDialog = subscribeBuilder.create();
            Window subscribeWindow = subscribeDialog.getWindow();
            if (subscribeWindow != null) {
                // Transparent window background lets the inflated layout's own shape show instead
                // of the default dialog frame.
                subscribeWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
            View btnSubscribe = subscribeView.findViewById(R.id.btnSubscribe);
            if (btnSubscribe != null) {
                btnSubscribe.setOnClickListener(new SubscribeClickListener(prefs, this, launchCount, subscribeDialog));
            }
            subscribeDialog.show();
        }
    }

    /**
     * Expiries below 10,000,000,000 are taken as seconds and scaled to milliseconds, since
     * present-day epoch seconds lie far below that bound and epoch milliseconds far above it. So
     * 1,700,000,000 becomes 1,700,000,000,000 before it is compared with
     * System.currentTimeMillis(). An empty key or a zero expiry gives false; callers turn a null
     * key into an empty string first, because length() is called on it.
     */
    public static boolean isSessionValid(String savedKey, long expiryTime) {
        if (savedKey.length() != 0) {
            long normalizedExpiry = expiryTime;
            if (expiryTime < 10000000000L) normalizedExpiry = expiryTime * 1000L;
            if (normalizedExpiry > System.currentTimeMillis()) return true;
        }
        return false;
    }

    /**
     * Checks run in order: a url containing youtu.be/ takes that branch even if it also has v=,
     * and only urls matching none of the three YouTube patterns reach the Drive check, where the
     * id= form is preferred over the /d/ form. An empty url returns empty and any other url comes
     * back unchanged.
     */
    public static String getThumbnailUrl(String url) {
        if (url.length() == 0) return "";
        String videoId = null;
        if (StringUtils.contains(url, "youtu.be/", false)) {
            videoId = StringUtils.substringBefore(StringUtils.substringAfter(url, "youtu.be/"), "?");
        } else if (StringUtils.contains(url, "v=", false)) {
            videoId = StringUtils.substringBefore(StringUtils.substringAfter(url, "v="), "&");
        } else if (StringUtils.contains(url, "/shorts/", false)) {
            videoId = StringUtils.substringBefore(StringUtils.substringAfter(url, "/shorts/"), "?");
        }
        if (videoId != null) return MathUtils.concat("https://img.youtube.com/vi/", videoId, "/0.jpg");
        
        if (StringUtils.contains(url, "drive.google.com", false)) {
            String id = StringUtils.contains(url, "id=", false) ? StringUtils.substringBefore(StringUtils.substringAfter(url, "id="), "&") : StringUtils.substringBefore(StringUtils.substringAfter(url, "/d/"), "/");
            return "https://docs.google.com/uc?id=".concat(id);
        }
        return url;
    }

    /**
     * An empty key is not filtered out, so the verification coroutine is launched even when no key
     * has been saved.
     */
    public final void verifySavedKey() {
        String savedKey = getSharedPreferences(prefsName, MODE_PRIVATE).getString(savedKeyPref, "");
        if (savedKey == null) return;
        CoroutineScope2 scope = RuntimeHelpers.getLifecycleScope(this);
        CoroutineBuilders.launch(scope, DefaultDispatchers.io, new ModTaskCoroutine(this, savedKey, null, 7), 2);
    }

    /**
     * Empty urls are ignored, and a failure to start the viewer, such as no app handling the link,
     * is swallowed.
     */
    public final void openUrl(String url) {
        if (url.length() == 0) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a full-screen, cancelable dialog with the guide page in a WebView. JavaScript and DOM
     * storage are enabled for the page, and a plain WebViewClient keeps its link navigation inside
     * the WebView instead of handing it to a browser. The top close button and the bottom skip
     * button are both given a DismissListener on the same dialog.
     */
    public final void showGuideDialog() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_guide, null);
        DialogBuilder builder = new DialogBuilder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        AlertParams params = builder.params;
        params.view = view;
        params.cancelable = true;
        AppDialog dialog = builder.create();
        WebView webView = (WebView) view.findViewById(R.id.wvGuide);
        ImageButton btnClose = (ImageButton) view.findViewById(R.id.btnCloseGuideTop);
        Button btnOkBottom = (Button) view.findViewById(R.id.btnSkipGuide);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://guide-host.example/modskin/hd/index.html");

        btnClose.setOnClickListener(new DismissListener(dialog, 3));
        btnOkBottom.setOnClickListener(new DismissListener(dialog, 4));
        dialog.show();
    }
}
