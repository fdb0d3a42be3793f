package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import com.nxtool.vn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import kotlin.io.FilesKt;
import stubs.device.ExternalStorageProvider;
import stubs.device.ShizukuStandIn;
import unnamed.ModCardHolder;
import unnamed.ModDetail;
import unnamed.RootShellHelper;
import unnamed.SafDocument;

/** Issue 9 (M1-M7) and issue 6: the mod list and installing a mod by each route. */
@RunWith(RobolectricTestRunner.class)
public class ModListTest {
    /**
     * Game package whose data folder every install route writes under. MAPS is where the mod's two
     * files must land after an install.
     */
    static final String PKG = "com.dts.freefireth";
    static final File DATA = new File("/storage/emulated/0/Android/data");
    static final File MAPS = new File(DATA, PKG + "/files/contentcache/Optional/android/gameassetbundles/maps");
    /**
     * Scratch folder for the copyFileToDocument test. It is deleted after each test.
     */
    static final File MINE = new File(DATA, PKG + "/files/mtest_list");

    /**
     * rootAvailable and the Shizuku state are static, so they are reset before each test. A null
     * rootAvailable makes the root check run afresh. The game folder must exist before a grant or
     * a write targets it.
     */
    @Before
    public void setUp() throws Exception {
        Hosts.start();
        RootShellHelper.rootAvailable = null;
        ShizukuStandIn.remove();
        new File(DATA, PKG).mkdirs();
    }

    /**
     * These folders sit at fixed paths and outlive a test. Removing them lets the next install and
     * existence check start from empty.
     */
    @After
    public void tearDown() {
        RootShellHelper.rootAvailable = null;
        ShizukuStandIn.remove();
        FilesKt.deleteRecursively(new File(DATA, PKG + "/files/contentcache"));
        FilesKt.deleteRecursively(MINE);
    }

    /**
     * A null folder opens the top-level list. settle lets the catalogue load finish, so pageMods
     * is filled before the activity is returned.
     */
    static ModListActivity open(String game, String folder) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModListActivity.class)
                .putExtra("EXTRA_GAME", game).putExtra("EXTRA_FOLDER_ID", folder);
        ModListActivity activity = Robolectric.buildActivity(ModListActivity.class, intent).setup().get();
        Hosts.settle();
        return activity;
    }

    /**
     * A RecyclerView only binds holders for laid-out positions, so the list is laid out 6000
     * pixels tall to bind every card on the page. Only the current page is searched, and a name
     * that isn't there fails the test.
     */
    static ModCardHolder card(ModListActivity activity, String name) {
        activity.rvModList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        activity.rvModList.layout(0, 0, 1080, 6000);
        for (int i = 0; i < activity.pageMods.size(); i++) {
            if (((ModDetail) activity.pageMods.get(i)).name.equals(name)) {
                return (ModCardHolder) activity.rvModList.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Joins names with a trailing ';', e.g. "A;B;". An empty list gives "".
     */
    static String names(Iterable<?> mods) {
        StringBuilder out = new StringBuilder();
        for (Object mod : mods) out.append(((ModDetail) mod).name).append(';');
        return out.toString();
    }

    static String dialogText() {
        return Hosts.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Installs the "Map Trong Suốt" mod from the top-level FFTH list and waits for its result dialog. */
    static ModListActivity install() throws Exception {
        ModListActivity activity = open("FFTH", null);
        card(activity, "Map Trong Suốt").installButton.performClick();
        // At most six settle rounds are run. An install that never reports ends in a failed
        // assertion instead of a hang.
        for (int i = 0; i < 6 && !dialogText().contains("THÀNH CÔNG") && !dialogText().contains("THẤT BẠI"); i++) Hosts.settle();
        return activity;
    }

    /**
     * Success means the dialog text, both files in MAPS, and the written path recorded in the
     * "installed_mods" preferences.
     */
    static void assertInstalled(ModListActivity activity) throws Exception {
        assertTrue(dialogText(), dialogText().contains("THÀNH CÔNG!"));
        assertEquals("stand-in asset: clear map, part 1\n", new String(Files.readAllBytes(new File(MAPS, "bermuda_1").toPath())));
        assertTrue(new File(MAPS, "bermuda_2").isFile());
        assertTrue(activity.getSharedPreferences("installed_mods", 0).getStringSet("files", null).contains(new File(MAPS, "bermuda_1").getPath()));
    }

    @Test
    public void catalogueLoadsAndFolderOpensItsList() throws Exception {
        ModListActivity activity = open("FFTH", null);
        assertEquals("Skin Súng;Gói Thẻ;Map Trong Suốt;", names(activity.pageMods));
        assertEquals(View.GONE, activity.findViewById(R.id.shimmerLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.rvModList.getVisibility());

        // A folder card opens another ModListActivity carrying the folder's id and name instead of
        // installing.
        card(activity, "Skin Súng").itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("th_guns", started.getStringExtra("EXTRA_FOLDER_ID"));
        assertEquals("Skin Súng", started.getStringExtra("EXTRA_FOLDER_NAME"));
        ModListActivity folder = Robolectric.buildActivity(ModListActivity.class, started).setup().get();
        Hosts.settle();
        assertEquals("M4A1 Hoàng Kim;", names(folder.pageMods));
    }

    @Test
    public void catalogueErrorShowsToastAndEmptyView() throws Exception {
        // Nothing is expected to listen on port 1, so the load fails. The property is restored in
        // finally for later tests.
        String server = System.getProperty("nexus.server");
        System.setProperty("nexus.server", "http://127.0.0.1:1");
        try {
            ModListActivity activity = open("FFTH", null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("❌ Lỗi: "));
            assertEquals(View.VISIBLE, activity.layoutEmpty.getVisibility());
            assertEquals(View.GONE, activity.rvModList.getVisibility());
        } finally {
            System.setProperty("nexus.server", server);
        }
    }

    /** M2 on the catalogue's "Gói Thẻ" folder: a landscape card first, then Skin 1..25 (even ones Súng). */
    @Test
    public void searchAndPaging() throws Exception {
        ModListActivity activity = open("FFTH", "th_pack");
        View next = activity.findViewById(R.id.btnNextPage), prev = activity.findViewById(R.id.btnPrevPage);
        android.widget.TextView info = activity.findViewById(R.id.tvCurrentPageInfo);
        // The folder holds 26 items, so two pages show, with the landscape card first.
        assertEquals(16, activity.pageMods.size());
        assertEquals("Sảnh Rộng", ((ModDetail) activity.pageMods.get(0)).name);
        assertEquals("1 / 2", info.getText().toString());

        // Typing filters at once, and matching ignores case. Skin 1..24 fill page 1, which leaves
        // Skin 25 alone on page 2. Buttons faded to alpha 0.5 mark the ends.
        activity.<android.widget.EditText>findViewById(R.id.etSearch).setText("skin");
        assertEquals(24, activity.pageMods.size());
        assertEquals("1 / 2", info.getText().toString());
        assertEquals(0.5f, prev.getAlpha(), 0);
        next.performClick();
        assertEquals("Skin 25;", names(activity.pageMods));
        assertEquals("2 / 2", info.getText().toString());
        assertEquals(0.5f, next.getAlpha(), 0);
        // Next on the last page stays on page 2. Pages count from 1.
        next.performClick();
        assertEquals(2, activity.currentPage);
        prev.performClick();
        assertEquals("Skin 1", ((ModDetail) activity.pageMods.get(0)).name);

        // Every word must match, and "sung" matches "Súng". Only the even skins containing "2"
        // remain. Five results fit on one page, so the pager is hidden.
        activity.<android.widget.EditText>findViewById(R.id.etSearch).setText("sung skin 2");
        assertEquals("Skin 2;Skin 12;Skin 20;Skin 22;Skin 24;", names(activity.pageMods));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPaginationContainer).getVisibility());
        // One word that matches nothing empties the list and shows the empty view.
        activity.<android.widget.EditText>findViewById(R.id.etSearch).setText("tác giả 1.0 nothing");
        assertEquals(View.VISIBLE, activity.layoutEmpty.getVisibility());
    }

    @Test
    public void installThroughFolderGrant() throws Exception {
        // With root off and no Shizuku, the install must go through the persisted tree grant on
        // the game folder.
        RootShellHelper.rootAvailable = false;
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data/" + PKG);
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ModListActivity activity = install();
        assertInstalled(activity);

        Dialog result = ShadowDialog.getLatestDialog();
        // No launcher entry is registered for the game here, so Open game only shows a toast. The
        // dialog still closes.
        result.findViewById(R.id.btnOpenGame).performClick();
        assertEquals("Không tìm thấy game!", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isShowing());
    }

    @Test
    public void installThroughRootThenShizuku() throws Exception {
        // rootAvailable is null from setUp, so the first install takes the root route. Its files
        // are then removed, root is forced off, and Shizuku is installed for the second install.
        assertInstalled(install());
        FilesKt.deleteRecursively(new File(DATA, PKG + "/files/contentcache"));
        RootShellHelper.rootAvailable = false;
        ShizukuStandIn.install(true);
        assertInstalled(install());
    }

    /** M4: a write that fails under /storage/emulated/0 fails the install; /data/media/0 is the same storage. */
    @Test
    public void blockedFolderFailsRootInstall() throws Exception {
        // A plain file where the maps folder belongs means that folder cannot be created.
        MAPS.getParentFile().mkdirs();
        Files.write(MAPS.toPath(), new byte[0]);
        install();
        assertTrue(dialogText(), dialogText().contains("THẤT BẠI"));
        // The failed install leaves the blocking file as it was.
        assertTrue(MAPS.isFile());
    }

    @Test
    public void noAccessShowsShizukuRequired() throws Exception {
        // Root off, no Shizuku and no grant leave no write route, so the install button shows the
        // Shizuku dialog. The dialog's links come from these preferences.
        RootShellHelper.rootAvailable = false;
        Hosts.prefs().edit().putString("shizuku_url", "https://shizuku.example/get").putString("telegram_url", "https://t.me/report")
                .putString("guide_url", "https://guide.example").apply();
        ModListActivity activity = open("FFTH", null);
        card(activity, "Map Trong Suốt").installButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().startsWith("⚙️ CẤP QUYỀN SHIZUKU & FILE"));

        dialog.findViewById(R.id.btnGuide).performClick();
        assertEquals("https://guide.example", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnDownload).performClick();
        assertEquals("https://shizuku.example/get", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        // Opening the dialog directly with nulls still offers the Settings button.
        activity.showShizukuRequired(null, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGoToSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnReportErrorRoot).performClick();
        assertEquals("https://t.me/report", shadowOf(activity).getNextStartedActivity().getDataString());
        // Nothing was written on this path.
        assertFalse(new File(MAPS, "bermuda_1").exists());
    }

    @Test
    public void resultDialogOpensGameAndShowsLog() throws Exception {
        // Registers a launcher activity for the game, so Open game can resolve it and start it.
        android.content.pm.ResolveInfo game = new android.content.pm.ResolveInfo();
        game.activityInfo = new android.content.pm.ActivityInfo();
        game.activityInfo.packageName = PKG;
        game.activityInfo.name = PKG + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), game);
        ModListActivity activity = open("FFTH", null);
        activity.showInstallResult(true, "OK", "Map", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOpenGame).performClick();
        assertEquals(PKG, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A failed result hides Open game. The log view shows the title line, then the log.
        activity.showInstallResult(false, "Lỗi", "Map", "LOG LINE");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, failed.findViewById(R.id.btnOpenGame).getVisibility());
        failed.findViewById(R.id.btnViewLog).performClick();
        assertTrue(dialogText(), dialogText().startsWith("Map\nLOG LINE"));
        failed.findViewById(R.id.btnClose).performClick();
        assertFalse(failed.isShowing());
    }

    /** M6: the catalogue's link, HTML description and badge reach the card and its detail popup. */
    @Test
    public void cardLinkShowsHtmlDetail() throws Exception {
        ModListActivity activity = open("FFTH", "th_pack");
        ModCardHolder lobby = card(activity, "Sảnh Rộng");
        assertEquals("HOT", lobby.badgeText.getText().toString());
        assertEquals(View.VISIBLE, lobby.badgeText.getVisibility());
        // A card without a link keeps its link view hidden.
        assertEquals(View.GONE, card(activity, "Skin 2").linkView.getVisibility());
        lobby.linkView.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // Compares the title and the HTML description rendered as text, up to the newline after
        // "hơn". indexOf + 4 covers "hơn\n".
        assertEquals("Sảnh Rộng\nSảnh rộng hơn\n", dialogText().substring(0, dialogText().indexOf("hơn") + 4));
        detail.findViewById(R.id.btnDetailClose).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void copyFileToDocumentReplacesExistingFile() throws Exception {
        File old = new File(MINE, "sub/a.bin");
        old.getParentFile().mkdirs();
        // The old content is longer than the new one. A copy that kept the old length would read
        // "new old old".
        Files.write(old.toPath(), "old old old".getBytes());
        File source = File.createTempFile("mtest", ".bin");
        Files.write(source.toPath(), "new".getBytes());
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data/" + PKG);
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertTrue(ModListActivity.copyFileToDocument(context, source, SafDocument.fromUri(context, tree), "files/mtest_list/sub/a.bin"));
        // The file is overwritten in place: its content is exactly "new", and no second copy
        // appears beside it.
        assertEquals("new", new String(Files.readAllBytes(old.toPath())));
        assertEquals(1, old.getParentFile().list().length);
        // Missing folders on the relative path are created under the granted tree.
        assertTrue(ModListActivity.copyFileToDocument(context, source, SafDocument.fromUri(context, tree), "files/mtest_list/new/b.bin"));
        assertEquals("new", new String(Files.readAllBytes(new File(MINE, "new/b.bin").toPath())));
        source.delete();
    }

    @Test
    public void findWritableUriPrefersSavedGrant() throws Exception {
        ModListActivity activity = open("FFTH", null);
        Uri whole = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data");
        Uri game = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data/" + PKG);
        // Without any grant the result is null.
        assertNull(activity.findWritableUri(PKG));
        activity.getContentResolver().takePersistableUriPermission(whole, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.getContentResolver().takePersistableUriPermission(game, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With both grants held and none saved, the Android/data grant is returned.
        assertEquals(whole, activity.findWritableUri(PKG));
        // A grant saved under "uri_" plus the package takes precedence.
        activity.getSharedPreferences("saf_permissions", 0).edit().putString("uri_" + PKG, game.toString()).apply();
        assertEquals(game, activity.findWritableUri(PKG));
    }
}
