package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nxtool.vn.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.io.FilesKt;
import stubs.device.ShizukuStandIn;
import unnamed.JsBridge;
import unnamed.ModFile;
import unnamed.RootShellHelper;

/** Issue 11: the custom skin gallery (C1-C7) against the backend and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CustomModGalleryTest {
    /**
     * The game's avatar bundle folder on shared storage. The install test removes it afterwards.
     */
    static final File GAME = new File("/storage/emulated/0/Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/avatar");

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        Hosts.loggedIn();
        RootShellHelper.rootAvailable = null;
    }

    @After
    public void tearDown() {
        // Restores the backend address, because ownModsFromLocalCopiesAndLoadError points it at a
        // closed port.
        System.setProperty("nexus.server", Hosts.server());
        RootShellHelper.rootAvailable = null;
        ShizukuStandIn.remove();
    }

    static CustomModGalleryActivity open() throws Exception {
        CustomModGalleryActivity activity = Robolectric.buildActivity(CustomModGalleryActivity.class).setup().get();
        Hosts.settle();
        return activity;
    }

    static List<String> rows(CustomModGalleryActivity activity) {
        List<String> rows = new ArrayList<>();
        // Row format: "id game status", e.g. "1 FFTH completed".
        for (ModFile mod : activity.myMods) rows.add(mod.id + " " + mod.game + " " + mod.status);
        return rows;
    }

    static ModFile mod(int id, String game, String status, String sel) throws Exception {
        // org.json accepts unquoted keys and values here. sel is inserted as written, so it must
        // be JSON object text.
        return new ModFile(id, "d", game, status, "", "http://x/" + id + ".zip", new JSONObject("{char:Nam,config:Full,sel:" + sel + "}"), null);
    }

    /** The game as installed on the device: a package with a launcher activity. */
    static void game(Activity activity, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MainActivity";
        // Registers a launcher activity for the package, so the open-game button has an activity
        // to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    /** The install result dialog, once the install job has shown it. */
    static Dialog result() throws InterruptedException {
        // Settles up to 8 times while the latest dialog has no btnClose.
        for (int i = 0; i < 8 && ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) == null; i++) Hosts.settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsAndCreatePageBridges() throws Exception {
        CustomModGalleryActivity activity = open();
        assertEquals(View.VISIBLE, activity.webViewModSkin.getVisibility());
        // The create tab is shown first, with its page loaded.
        assertEquals("https://modgallery.example/modskin", shadowOf(activity.webViewModSkin).getLastLoadedUrl());
        // The page reaches the clipboard only through the name "AndroidClipboardBridge".
        JsBridge bridge = (JsBridge) shadowOf(activity.webViewModSkin).getJavascriptInterface("AndroidClipboardBridge");
        bridge.copyToClipboard("game=FFTH;TOC=Tóc Đỏ");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("game=FFTH;TOC=Tóc Đỏ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.btnTabPublicMods.performClick();
        // Tab 0 is the public mods tab.
        assertEquals(0, activity.currentTab);
        assertEquals(View.GONE, activity.webViewModSkin.getVisibility());
        assertEquals(View.VISIBLE, activity.cardSearch.getVisibility());
        activity.btnTabMyMods.performClick();
        assertEquals(View.GONE, activity.cardSearch.getVisibility());
        assertEquals(View.VISIBLE, activity.layoutGameFilter.getVisibility());
        activity.btnTabCreateMod.performClick();
        assertEquals(View.GONE, activity.fabAddMod.getVisibility());
    }

    @Test
    public void publicModsFilterSearchAndSlotImages() throws Exception {
        CustomModGalleryActivity activity = open();
        // The adapter's data holds the slot names as JSON, including a non-empty "TOC" list.
        assertTrue(((JSONObject) activity.adapter.data).getJSONArray("TOC").length() > 0);
        activity.btnTabPublicMods.performClick();
        Hosts.settle();
        // The default game filter is FFTH, so FFMAX mods stay hidden until their filter is tapped.
        assertTrue(rows(activity).toString(), rows(activity).contains("1 FFTH completed"));
        assertTrue(rows(activity).toString(), !rows(activity).contains("2 FFMAX completed"));

        activity.btnFilterFFMAX.performClick();
        assertTrue(rows(activity).contains("2 FFMAX completed"));
        // A text match leaves a single FFMAX mod, and the clear button appears.
        activity.edtSearch.setText("quan jean");
        assertEquals("[2 FFMAX completed]", rows(activity).toString());
        assertEquals(View.VISIBLE, activity.btnClearSearch.getVisibility());
        activity.edtSearch.setText("không có mod này");
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        activity.btnClearSearch.performClick();
        assertEquals("", activity.edtSearch.getText().toString());
        assertTrue(rows(activity).contains("2 FFMAX completed"));

        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection. The test is tied to that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // The list is emptied at once, before the reload finishes.
        assertEquals(0, activity.myMods.size());
        Hosts.settle();
        assertTrue(rows(activity).contains("2 FFMAX completed"));
    }

    @Test
    public void filterModsRules() throws Exception {
        CustomModGalleryActivity activity = open();
        activity.allMods.clear();
        activity.allMods.add(mod(41, "ffmax", "completed", "{TRANGTRIMAT:'Kính Đen'}"));
        activity.allMods.add(mod(42, "FFTH", "completed", "{GIAY:'Giày Trắng',MATNA:'Mặt Nạ Cáo'}"));
        activity.allMods.add(mod(43, "FFTH", "completed", "{AO:'Áo Xanh'}"));
        activity.currentGameFilter = "FFMAX";
        activity.filterMods("");
        // The game filter ignores case: "FFMAX" matches "ffmax".
        assertEquals("[41 ffmax completed]", rows(activity).toString());
        activity.filterMods("kinh den");
        // Accents are ignored: "kinh den" matches "Kính Đen".
        assertEquals("[41 ffmax completed]", rows(activity).toString());
        activity.currentGameFilter = "FFTH";
        activity.filterMods("  ");
        assertEquals("[42 FFTH completed, 43 FFTH completed]", rows(activity).toString());
        activity.filterMods("giày trắng cáo");
        // Each word must match somewhere in the mod: "giày trắng" and "cáo" come from two
        // different slots.
        assertEquals("[42 FFTH completed]", rows(activity).toString());
        activity.filterMods("43 nam full");
        // id, char and config values count as searchable words too.
        assertEquals("[43 FFTH completed]", rows(activity).toString());
    }

    @Test
    public void ownModsFromLocalCopiesAndLoadError() throws Exception {
        CustomModGalleryActivity activity = open();
        File saved = new File(activity.getFilesDir(), "saved_custom_mods/mod_77");
        saved.mkdirs();
        Files.write(new File(saved, "mod_info.json").toPath(),
                "{\"id\":77,\"game\":\"FFTH\",\"status\":\"completed\",\"download_url\":\"http://x/77.zip\"}".getBytes());
        // Local copies join the own-mods list only while this pref is true.
        Hosts.prefs().edit().putBoolean("enable_local_custom_mods", true).apply();
        activity.btnTabMyMods.performClick();
        Hosts.settle();
        assertTrue(rows(activity).toString(), rows(activity).contains("77 FFTH completed"));

        Hosts.prefs().edit().putBoolean("enable_local_custom_mods", false).apply();
        activity.reloadMods();
        Hosts.settle();
        assertTrue(!rows(activity).contains("77 FFTH completed"));

        // No server listens on this local port, so the load fails with a toast and the empty view.
        System.setProperty("nexus.server", "http://127.0.0.1:9");
        activity.reloadMods();
        Hosts.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Không tải được danh sách mod!"));
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void localCopyLimit() throws Exception {
        CustomModGalleryActivity activity = open();
        File dir = new File(activity.getFilesDir(), "saved_custom_mods");
        for (int id = 1; id <= 3; id++) {
            ModFile mod = mod(id, "FFTH", "completed", "{}");
            File zip = new File(dir, "mod_" + id + "/mod_data.zip");
            zip.getParentFile().mkdirs();
            Files.write(zip.toPath(), new byte[]{1});
            // A limit of 2 keeps the newest copies. The times set after each save make mod_1 the
            // oldest, so it is removed at the third save.
            activity.saveCompletedModLocally(new JSONObject().put("id", id), mod, 2);
            new File(dir, "mod_" + id).setLastModified(1_000_000L * id);
        }
        assertEquals("[mod_2, mod_3]", new java.util.TreeSet<>(java.util.Arrays.asList(dir.list())).toString());
        // mod_info.json holds the JSON passed to saveCompletedModLocally, not the ModFile.
        assertEquals("{\"id\":3}", new String(Files.readAllBytes(new File(dir, "mod_3/mod_info.json").toPath())));
    }

    @Test
    public void requestModByCode() throws Exception {
        CustomModGalleryActivity activity = open();
        activity.btnTabMyMods.performClick();
        Hosts.settle();
        activity.fabAddMod.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtModCode)).setText("game=FFMAX;char=Nữ;config=Full;AO=Áo Hoodie Đen;GIAY=Giày Đỏ");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Two settle rounds before the confirmation text is read.
        Hosts.settle();
        Hosts.settle();
        // The new request's id is taken from the screen and must then appear under the FFMAX
        // filter.
        Matcher id = Pattern.compile("Đã nhận yêu cầu mod #(\\d+)").matcher(BannerModTest.screen(activity));
        assertTrue(BannerModTest.screen(activity), id.find());
        activity.btnFilterFFMAX.performClick();
        assertTrue(rows(activity).toString(), rows(activity).contains(id.group(1) + " FFMAX completed"));

        activity.fabAddMod.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtModCode)).setText("nothing here");
        dialog.findViewById(R.id.btnSubmit).performClick();
        Hosts.settle();
        // A code with no key=value pairs is refused.
        assertTrue(BannerModTest.screen(activity), BannerModTest.screen(activity).contains("Mã mod không hợp lệ!"));
    }

    @Test
    public void installCompletedModAfterShizukuGrant() throws Exception {
        CustomModGalleryActivity activity = open();
        activity.btnTabPublicMods.performClick();
        Hosts.settle();
        game(activity, "com.dts.freefireth");
        RootShellHelper.rootAvailable = false;
        ShizukuStandIn.install(false);
        // Calls the adapter's click listener directly with the public mod's row.
        activity.adapter.listener.invoke(activity.myMods.get(rows(activity).indexOf("1 FFTH completed")));
        Dialog result = result();
        try {
            assertEquals("THÀNH CÔNG!", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
            assertTrue(new File(GAME, "toc_0").isFile());
            result.findViewById(R.id.btnOpenGame).performClick();
            assertEquals("com.dts.freefireth", shadowOf(activity).getNextStartedActivity().getPackage());
        } finally {
            FilesKt.deleteRecursively(GAME);
            BannerModTest.prune(GAME.getParentFile());
        }

        activity.adapter.listener.invoke(mod(5, "FFTH", "pending", "{}"));
        // A mod that is not completed is refused with a message, and no install starts.
        assertTrue(BannerModTest.screen(activity).contains("Mod này chưa được tạo xong hoặc bị lỗi!"));
    }
}
