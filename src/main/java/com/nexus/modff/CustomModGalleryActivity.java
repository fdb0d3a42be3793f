/*
 * Runs a three-tab screen: one tab shows a web page for creating mod skins, and two tabs show a
 * swipe-to-refresh list of mods filtered by game and search text. onCreate binds every view, sets
 * up the web view and its JavaScript bridges, and starts background work on the lifecycle scope;
 * selectTab then decides whether the web view or the list is visible. filterMods reads the full
 * set in allMods and rewrites myMods in place, and myMods is the list the adapter was built on.
 * Installing shows a progress dialog driven by a coroutine, then a result dialog;
 * saveCompletedModLocally keeps a mod's zip and JSON in app storage and prunes the oldest copies.
 */
package com.nexus.modff;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.nxtool.vn.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

import rikka.shizuku.Shizuku;

import unnamed.ActionDispatcher;
import unnamed.AppDialog;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope2;
import unnamed.CustomModLaunchCoroutine;
import unnamed.CustomModLoader;
import unnamed.DefaultDispatchers;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.DismissListener;
import unnamed.FetchCoroutine;
import unnamed.GalleryClickListener;
import unnamed.JsBridge;
import unnamed.KotlinHelpers;
import unnamed.ModFile;
import unnamed.ModListAdapter;
import unnamed.ModWebViewClient;
import unnamed.OpenGameClickListener;
import unnamed.RefreshCallback;
import unnamed.SearchMatcher;
import unnamed.SearchTextWatcher;
import unnamed.ShizukuDialogClickListener;
import unnamed.ShizukuPermissionResultDispatcher;
import unnamed.StringExtensions;

/**
 * Screen state is kept in public fields so that helper classes constructed with this activity can
 * read and change it.
 */
public final class CustomModGalleryActivity extends BaseActivity {

    // ----------------------------------------------------------------
    // Views
    // ----------------------------------------------------------------

    public TextView btnTabCreateMod;
    /**
     * Each view field is assigned once in onCreate, and every method below assumes onCreate has
     * already run.
     */
    public TextView btnTabMyMods;
    public TextView btnTabPublicMods;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView rvMods;
    public LinearLayout emptyView;
    public ExtendedFloatingActionButton fabAddMod;
    public WebView webViewModSkin;
    public View cardSearch;
    public EditText edtSearch;
    public ImageButton btnClearSearch;
    public View layoutGameFilter;
    public TextView btnFilterFFTH;
    public TextView btnFilterFFMAX;

    // ----------------------------------------------------------------
    // State
    // ----------------------------------------------------------------

    public final ArrayList<ModFile> myMods = new ArrayList<>();
    /**
     * Holds every loaded mod regardless of filter, while myMods holds only the subset currently
     * shown.
     */
    public final ArrayList<ModFile> allMods = new ArrayList<>();
    public ModListAdapter adapter;

    /** 0 = public mods, 1 = my mods, 2 = create mod (web view) */
    public int currentTab = 2;
    /**
     * Matched exactly against "FFMAX" in filterMods and against "FFTH" in updateFilterButtons, so
     * both methods must be kept in step when a new value is added.
     */
    public String currentGameFilter = "FFTH";
    /**
     * Cleared by installModFile before the progress dialog opens.
     */
    public ModFile pendingInstallMod;

    // Shizuku permission result listener
    public final Shizuku.OnRequestPermissionResultListener onRequestPermissionResultListener =
            new ShizukuPermissionResultDispatcher(this, 0);

    // ----------------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or every lookup fails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_mod_gallery);

        findViewById(R.id.btnBack).setOnClickListener(new GalleryClickListener(this, 0));

        View btnTabCreateModView = findViewById(R.id.btnTabCreateMod);
        // Calling getClass() on the result throws NullPointerException when the layout lacks this
        // id, so a missing view fails here rather than at a later cast or call; each lookup below
        // repeats this idiom.
        btnTabCreateModView.getClass();
        btnTabCreateMod = (TextView) btnTabCreateModView;

        View btnTabMyModsView = findViewById(R.id.btnTabMyMods);
        btnTabMyModsView.getClass();
        btnTabMyMods = (TextView) btnTabMyModsView;

        View btnTabPublicModsView = findViewById(R.id.btnTabPublicMods);
        btnTabPublicModsView.getClass();
        btnTabPublicMods = (TextView) btnTabPublicModsView;

        View swipeRefreshView = findViewById(R.id.swipeRefresh);
        swipeRefreshView.getClass();
        swipeRefresh = (SwipeRefreshLayout) swipeRefreshView;

        View rvModsView = findViewById(R.id.rvMods);
        rvModsView.getClass();
        rvMods = (RecyclerView) rvModsView;

        View emptyLayout = findViewById(R.id.emptyView);
        emptyLayout.getClass();
        emptyView = (LinearLayout) emptyLayout;

        View fabAddModView = findViewById(R.id.fabAddMod);
        fabAddModView.getClass();
        fabAddMod = (ExtendedFloatingActionButton) fabAddModView;

        // WebView Init
        View webViewModSkinView = findViewById(R.id.webViewModSkin);
        webViewModSkinView.getClass();
        webViewModSkin = (WebView) webViewModSkinView;

        View cardSearchView = findViewById(R.id.cardSearch);
        cardSearchView.getClass();
        cardSearch = cardSearchView;

        View edtSearchView = findViewById(R.id.edtSearch);
        edtSearchView.getClass();
        edtSearch = (EditText) edtSearchView;

        View btnClearSearchView = findViewById(R.id.btnClearSearch);
        btnClearSearchView.getClass();
        btnClearSearch = (ImageButton) btnClearSearchView;

        View layoutGameFilterView = findViewById(R.id.layoutGameFilter);
        layoutGameFilterView.getClass();
        layoutGameFilter = layoutGameFilterView;

        View btnFilterFFTHView = findViewById(R.id.btnFilterFFTH);
        btnFilterFFTHView.getClass();
        btnFilterFFTH = (TextView) btnFilterFFTHView;

        View btnFilterFFMAXView = findViewById(R.id.btnFilterFFMAX);
        btnFilterFFMAXView.getClass();
        btnFilterFFMAX = (TextView) btnFilterFFMAXView;

        // The filter buttons are wired before updateFilterButtons paints their initial state near
        // the end of onCreate.
        btnFilterFFTH.setOnClickListener(new GalleryClickListener(this, 2));
        btnFilterFFMAX.setOnClickListener(new GalleryClickListener(this, 3));

        // Config WebView
        WebSettings webSettings = webViewModSkin.getSettings();
        // JavaScript and DOM storage are switched on before the page loads, so the bridges added
        // next can be reached from its scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Expose JavaScript bridges
        webViewModSkin.addJavascriptInterface(new JsBridge(this), "AndroidClipboardBridge");
        // The same bridge class is added as two separate instances under two names, so page
        // scripts can call either name.
        webViewModSkin.addJavascriptInterface(new JsBridge(this), "AndroidBridge");

        webViewModSkin.setWebViewClient(new ModWebViewClient());
        webViewModSkin.loadUrl("https://modgallery.example/modskin");

        // RecyclerView
        rvMods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives myMods itself, which is why filterMods clears and refills that list
        // and then calls notifyDataSetChanged.
        adapter = new ModListAdapter(myMods, new ActionDispatcher(2, this));
        rvMods.setAdapter(adapter);

        btnTabCreateMod.setOnClickListener(new GalleryClickListener(this, 4));
        btnTabMyMods.setOnClickListener(new GalleryClickListener(this, 5));
        btnTabPublicMods.setOnClickListener(new GalleryClickListener(this, 6));

        // Runs after every view and the adapter are bound, since selectTab touches all of them;
        // tab 2 does not call reloadMods, so the list load is started at the end of onCreate
        // instead.
        selectTab(2);

        swipeRefresh.setOnRefreshListener(new RefreshCallback(1, this));

        fabAddMod.setOnClickListener(new GalleryClickListener(this, 7));

        edtSearch.addTextChangedListener(new SearchTextWatcher(this, 1));

        btnClearSearch.setOnClickListener(new GalleryClickListener(this, 8));

        updateFilterButtons();

        // Read saved key, start the background task and load mods
        String key = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                .getString("saved_key", "");
        // A stored null is turned into an empty string so the coroutines below always receive a
        // non-null key.
        if (key == null) key = "";
        CoroutineScope2 lifecycleScope = KotlinHelpers.lifecycleScope(this);
        // The fetch runs on the IO dispatcher inside the lifecycle scope, so it stays off the main
        // thread and ends with the activity.
        CoroutineBuilders.launch(lifecycleScope, DefaultDispatchers.io, new FetchCoroutine(this, key, null, 2), 2);
        // Loads the list now, even though the web view tab is the one showing, so the data is
        // ready when a list tab is opened.
        reloadMods();
    }

    // ----------------------------------------------------------------
    // Shizuku listener
    // ----------------------------------------------------------------

    @Override
    public final void onPause() {
        // The permission listener is registered only while the activity is resumed; any exception
        // from Shizuku is ignored so pausing still completes.
        super.onPause();
        try { Shizuku.removeRequestPermissionResultListener(onRequestPermissionResultListener); }
        catch (Exception ignored) {}
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is added once for each resume.
        try { Shizuku.addRequestPermissionResultListener(onRequestPermissionResultListener); }
        catch (Exception ignored) {}
    }

    // ----------------------------------------------------------------
    // Tab switching
    // ----------------------------------------------------------------

    public final void selectTab(int tab) {
        // currentTab is written first because both visibility blocks below read it rather than the
        // parameter.
        currentTab = tab;

        // Any tab button that is not the selected one gets the inactive background and this gray
        // text; a value other than 0, 1 or 2 leaves all three inactive.
        int inactiveColor = Color.parseColor("#57606F");

        btnTabCreateMod.setBackgroundResource(tab == 2 ? R.drawable.bg_btn_anime_active : R.drawable.bg_btn_anime_inactive);
        btnTabCreateMod.setTextColor(tab == 2 ? Color.WHITE : inactiveColor);

        btnTabMyMods.setBackgroundResource(tab == 1 ? R.drawable.bg_btn_anime_active : R.drawable.bg_btn_anime_inactive);
        btnTabMyMods.setTextColor(tab == 1 ? Color.WHITE : inactiveColor);

        btnTabPublicMods.setBackgroundResource(tab == 0 ? R.drawable.bg_btn_anime_active : R.drawable.bg_btn_anime_inactive);
        btnTabPublicMods.setTextColor(tab == 0 ? Color.WHITE : inactiveColor);

        // Manage UI Visibility
        if (currentTab == 0) { // Public mods tab
            // Only the public tab shows the search card; the game filter shows on both list tabs.
            cardSearch.setVisibility(View.VISIBLE);
            layoutGameFilter.setVisibility(View.VISIBLE);
        } else if (currentTab == 1) { // My mods tab
            cardSearch.setVisibility(View.GONE);
            layoutGameFilter.setVisibility(View.VISIBLE); // CHỈ HIỂN THỊ BỘ LỌC GAME, ẨN THANH TÌM KIẾM
            // Clearing the search text when the search card is hidden means later filterMods calls
            // that read edtSearch get an empty query and keep every game match.
            edtSearch.setText("");
        } else { // Create mod tab
            cardSearch.setVisibility(View.GONE);
            layoutGameFilter.setVisibility(View.GONE);
            edtSearch.setText("");
        }

        // Swap WebView vs RecyclerView
        if (currentTab == 2) { // Create mod
            // A value other than 0, 1 or 2 hides the search card and the filter in the block
            // above, but still shows the list and reloads it here.
            swipeRefresh.setVisibility(View.GONE);
            fabAddMod.setVisibility(View.GONE);
            webViewModSkin.setVisibility(View.VISIBLE);
        } else { // Public & my mods
            webViewModSkin.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            fabAddMod.setVisibility(View.VISIBLE);
            // Both list tabs reload on every switch, so changing tabs throws away the current
            // lists and fetches again.
            reloadMods();
        }
    }

    // ----------------------------------------------------------------
    // Data loading
    // ----------------------------------------------------------------

    public final void reloadMods() {
        // The refresh spinner started here is stopped by showLoadedMods or showModLoadError.
        swipeRefresh.setRefreshing(true);
        allMods.clear();
        myMods.clear();
        // Both lists are cleared first and the adapter told at once, so stale rows and the empty
        // view do not show while the load runs.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);

        final SharedPreferences prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        String key = prefs.getString("saved_key", "");
        if (key == null) key = "";

        CoroutineScope2 lifecycleScope = KotlinHelpers.lifecycleScope(this);
        // The loader runs on the IO dispatcher and receives the prefs object as well as the key
        // read from it.
        CoroutineBuilders.launch(lifecycleScope, DefaultDispatchers.io, new CustomModLoader(this, key, prefs, null), 2);
    }

    // ----------------------------------------------------------------
    // Search
    // ----------------------------------------------------------------

    public final void filterMods(String query) {
        // Builds the result in a new list first, so myMods stays unchanged until the full pass
        // over allMods is done.
        ArrayList<ModFile> filtered = new ArrayList<>();
        for (int i = 0; i < allMods.size(); i++) {
            ModFile mod = allMods.get(i);

            boolean matchesGame;
            // The game test is a case-insensitive search for "MAX": with filter "FFMAX" a mod
            // whose game is "ff max" passes and "FFTH" fails; with any other filter value the
            // result is reversed.
            if ("FFMAX".equals(currentGameFilter)) {
                matchesGame = mod.game.toUpperCase(Locale.ROOT).contains("MAX");
            } else {
                matchesGame = !mod.game.toUpperCase(Locale.ROOT).contains("MAX");
            }

            boolean matchesSearch = false;
            if (matchesGame) {
                // A query that is empty or only whitespace matches every mod that passed the game
                // test, and the search text is never built.
                if (StringExtensions.trim(query).toString().isEmpty()) {
                    matchesSearch = true;
                } else {
                    JSONObject data = mod.modData;
                    // The search text joins id, name, game and the "char" and "config" entries of
                    // modData with spaces, so one query can hit any of them.
                    String searchSpace = mod.id + " " + mod.name + " " + mod.game + " " + (data != null ? data.optString("char", "") : null) + " " + (data != null ? data.optString("config", "") : null);
                    if (data != null) {
                        JSONObject sel = data.optJSONObject("sel");
                        if (sel != null) {
                            String toc = sel.optString("TOC", "");
                            String matna = sel.optString("MATNA", "");
                            String trangTrimat = sel.optString("TRANGTRIMAT", "");
                            String ao = sel.optString("AO", "");
                            String quan = sel.optString("QUAN", "");
                            String giay = sel.optString("GIAY", "");
                            // When modData has a "sel" object, its six named slots are appended
                            // too; a missing slot adds an empty string.
                            searchSpace = searchSpace + " " + toc + " " + matna + " " + trangTrimat + " " + ao + " " + quan + " " + giay;
                        }
                    }
                    // Only mods that passed the game test reach here, so matchesSearch stays false
                    // for every other mod.
                    matchesSearch = SearchMatcher.matches(searchSpace, query);
                }
            }

            if (matchesSearch) {
                filtered.add(mod);
            }
        }
        // Rewriting myMods in place keeps the adapter pointing at the same list object.
        myMods.clear();
        myMods.addAll(filtered);
        adapter.notifyDataSetChanged();
        // The empty view follows the filtered count, not allMods, so a filter that hides every mod
        // also shows it.
        if (myMods.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // ----------------------------------------------------------------
    // Install
    // ----------------------------------------------------------------

    public final void installMod(String url) {
        // The saved key is read fresh on each call, so a key changed since onCreate is the one
        // used.
        SharedPreferences prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        String key = prefs.getString("saved_key", "");
        if (key == null) key = "";
        NativeLib lib = new NativeLib(this);
        lib.setCurrentKey(key);
        // The key is set on the new library object before the request, so the request is made with
        // it.
        lib.requestCustomMod(this, url);
    }

    // ----------------------------------------------------------------
    // Dialogs
    // ----------------------------------------------------------------

    public final void showInstallProgress(ModFile mod) {
        // The dialog uses a freshly inflated progress layout and is made non-cancelable while the
        // install coroutine runs.
        DialogBuilder builder = new DialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_install_progress, null);
        ((DialogParams) builder.params).customView = view;
        ((DialogParams) builder.params).cancelable = false;

        // A transparent window background lets the rounded shapes of the custom layout show
        // without the default dialog frame.
        AppDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        // These views are looked up through the dialog after show(), and both may be null if the
        // layout lacks the id.
        final TextView tvProgress = dialog.findViewById(R.id.tvProgress);
        final LinearProgressIndicator progressBar = dialog.findViewById(R.id.progressBar);

        CoroutineScope2 lifecycleScope = KotlinHelpers.lifecycleScope(this);
        // The coroutine receives the mod, both progress views and the dialog itself, and runs on
        // the IO dispatcher in the lifecycle scope.
        CoroutineBuilders.launch(lifecycleScope, DefaultDispatchers.io, new CustomModLaunchCoroutine(this, mod, tvProgress, progressBar, dialog, null), 2);
    }

    public final void showInstallResult(boolean success, String message, String packageName) {
        // Views are read from the inflated view rather than the dialog, so they exist before
        // show() is called.
        View view = getLayoutInflater().inflate(R.layout.dialog_install_result, null);

        DialogBuilder builder = new DialogBuilder(this);
        ((DialogParams) builder.params).customView = view;

        AppDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);

        // Title, message, icon and close button are used without null checks, so the result layout
        // must contain all four ids.
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMsg = view.findViewById(R.id.tvMessage);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        MaterialButton btnClose = view.findViewById(R.id.btnClose);
        // The open-game button is optional: every use below checks it for null first.
        View btnOpenGame = view.findViewById(R.id.btnOpenGame);

        // Success colors everything green and shows the open-game button; failure colors it red
        // and hides that button.
        if (success) {
            tvTitle.setText("THÀNH CÔNG!");
            tvTitle.setTextColor(Color.parseColor("#4CAF50"));
            ivIcon.setImageResource(R.drawable.ic_check_circle);
            ivIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            btnClose.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            btnClose.setTextColor(Color.WHITE);
            if (btnOpenGame != null) btnOpenGame.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("THẤT BẠI!");
            tvTitle.setTextColor(Color.parseColor("#F44336"));
            ivIcon.setImageResource(R.drawable.ic_error_outline);
            ivIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            btnClose.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            btnClose.setTextColor(Color.WHITE);
            if (btnOpenGame != null) btnOpenGame.setVisibility(View.GONE);
        }

        // The message is shown unchanged for both outcomes.
        tvMsg.setText(message);

        // The close button dismisses this dialog.
        btnClose.setOnClickListener(new DismissListener(dialog, 1));
        if (btnOpenGame != null) {
            // The listener gets the dialog, the package name and this activity; packageName is
            // passed as given and not checked here.
            btnOpenGame.setOnClickListener(new OpenGameClickListener(dialog, packageName, this, 1));
        }

        // show() is called last, after every view is filled, so the dialog never appears half set
        // up.
        dialog.show();
    }

    public final void showShizukuRequiredDialog(String title, String message) {
        // Uses a plain platform Dialog rather than the builder, so the layout is set directly and
        // every view lookup may return null.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_shizuku_required);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width with wrap-content height, on a transparent background, so the layout's
            // own card shape is what shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvShizukuTitle = dialog.findViewById(R.id.tvShizukuTitle);
        TextView tvShizukuMessage = dialog.findViewById(R.id.tvShizukuMessage);
        View btnCancel = dialog.findViewById(R.id.btnCancel);
        View btnDownload = dialog.findViewById(R.id.btnDownload);
        View btnGoToSettings = dialog.findViewById(R.id.btnGoToSettings);
        View btnGuide = dialog.findViewById(R.id.btnGuide);

        // A null title or message falls back to a fixed default text; a non-null empty string is
        // shown as given.
        if (title != null) { if (tvShizukuTitle != null) tvShizukuTitle.setText(title); }
        else { if (tvShizukuTitle != null) tvShizukuTitle.setText("Cần Shizuku"); }

        if (message != null) { if (tvShizukuMessage != null) tvShizukuMessage.setText(message); }
        else { if (tvShizukuMessage != null) tvShizukuMessage.setText("Để cài mod trên Android 11+, bạn cần app Shizuku hoặc cấp quyền thư mục."); }

        // Each button is wired only if present, so a layout missing some of them still opens.
        if (btnCancel != null) btnCancel.setOnClickListener(new DismissListener(dialog, 0));
        if (btnDownload != null) btnDownload.setOnClickListener(new ShizukuDialogClickListener(dialog, this, 0));
        if (btnGoToSettings != null) btnGoToSettings.setOnClickListener(new ShizukuDialogClickListener(dialog, this, 1));
        if (btnGuide != null) btnGuide.setOnClickListener(new GalleryClickListener(this, 1));

        // The dialog stays open until one of its buttons or the user closes it.
        dialog.show();
    }

    public final void updateFilterButtons() {
        // Only the exact value "FFTH" highlights the FFTH button; any other value highlights
        // FFMAX.
        int inactiveColor = Color.parseColor("#57606F");
        if ("FFTH".equals(currentGameFilter)) {
            btnFilterFFTH.setBackgroundResource(R.drawable.bg_btn_anime_active);
            btnFilterFFTH.setTextColor(Color.WHITE);
            // The inactive button gets a transparent color instead of the inactive drawable that
            // the tab buttons use.
            btnFilterFFMAX.setBackgroundColor(Color.TRANSPARENT);
            btnFilterFFMAX.setTextColor(inactiveColor);
        } else {
            btnFilterFFMAX.setBackgroundResource(R.drawable.bg_btn_anime_active);
            btnFilterFFMAX.setTextColor(Color.WHITE);
            btnFilterFFTH.setBackgroundColor(Color.TRANSPARENT);
            btnFilterFFTH.setTextColor(inactiveColor);
        }
    }

    /** Shows the loaded mods through the current game filter and search text. */
    public final void showLoadedMods() {
        // Stops the spinner started by reloadMods, then filters with whatever search text is
        // currently entered.
        swipeRefresh.setRefreshing(false);
        filterMods(edtSearch.getText().toString());
    }

    /**
     * Filters whatever allMods holds, so an empty list on error shows the empty view along with
     * the toast.
     */
    public final void showModLoadError() {
        swipeRefresh.setRefreshing(false);
        filterMods(edtSearch.getText().toString());
        Toast.makeText(this, "Không tải được danh sách mod! Kéo xuống để thử lại.", Toast.LENGTH_LONG).show();
    }

    /** Installs a completed mod (its cached zip, or downloaded) into the game. */
    public final void installModFile(ModFile mod) {
        // The pending mod is cleared before the dialog opens, so it no longer refers to the mod
        // being installed.
        pendingInstallMod = null;
        showInstallProgress(mod);
    }

    /**
     * Keeps a completed mod on the device (entry and zip under filesDir/saved_custom_mods/mod_id),
     * then keeps only the newest `limit` copies.
     */
    public final void saveCompletedModLocally(JSONObject entry, ModFile mod, int limit) {
        // Each mod has its own folder named "mod_" plus its id, holding the zip and its JSON
        // entry.
        File modsDir = new File(getFilesDir(), "saved_custom_mods");
        File modDir = new File(modsDir, "mod_" + mod.id);
        File zip = new File(modDir, "mod_data.zip");
        try {
            // An existing zip is reused and not downloaded again; only the JSON entry below is
            // rewritten each time.
            if (!zip.exists()) {
                modDir.mkdirs();
                File part = new File(modDir, "mod_data.zip.part");
                try (InputStream in = new URL(mod.downloadUrl).openStream()) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // The download goes to a ".part" file first and is renamed only after the copy
                // finishes, so an interrupted download never sits at the zip path.
                part.renameTo(zip);
            }
            // The entry is written as UTF-8 JSON and replaces any earlier mod_info.json for this
            // mod.
            Files.write(new File(modDir, "mod_info.json").toPath(), entry.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download or write returns before pruning, so no older copies are deleted on
            // failure.
            return;
        }
        // Pruning counts every entry in saved_custom_mods, including the folder just written.
        File[] saved = modsDir.listFiles();
        if (saved != null && saved.length > limit) {
            // Oldest first, so the surplus at the front is removed
            Arrays.sort(saved, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            // With 7 entries and limit 5, saved.length - limit is 2, so the two oldest entries at
            // indexes 0 and 1 are deleted; with limit 0 every entry goes, the new one included.
            for (int i = 0; i < saved.length - limit; i++) {
                // Deletes the whole mod folder with its zip and JSON, not only the zip.
                kotlin.io.FilesKt.deleteRecursively(saved[i]);
            }
        }
    }
}
