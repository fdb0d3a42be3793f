package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.nxtool.vn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import kotlin.io.FilesKt;
import stubs.device.ExternalStorageProvider;
import unnamed.ModUrlUtils;
import unnamed.RootShellHelper;

/** Issue 8: the game menu (G1), removing installed mods (G2), the custom-mod menu (G3). */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
    /**
     * Files inside each game's data folder. tearDown deletes their parent folders, so only test
     * files belong in mtest_game.
     */
    static final File TH = new File("/storage/emulated/0/Android/data/com.dts.freefireth/files/mtest_game/a.bin");
    static final File MAX = new File("/storage/emulated/0/Android/data/com.dts.freefiremax/files/mtest_game/b.bin");

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        // rootAvailable is static and outlives a test, so it is reset before and after each one.
        // Otherwise a value left by another test would choose the removal path.
        RootShellHelper.rootAvailable = null;
    }

    @After
    public void tearDown() {
        RootShellHelper.rootAvailable = null;
        // This also clears whatever a failed test left behind.
        FilesKt.deleteRecursively(TH.getParentFile());
        FilesKt.deleteRecursively(MAX.getParentFile());
    }

    /**
     * getNextStartedActivity takes the oldest started intent not yet read. An earlier unread start
     * would be returned instead of this click's.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String dialogText() {
        // Reads only the newest dialog. A later dialog from the same step would hide the one the
        // caller expects.
        return Hosts.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the delete button and one game choice of its dialog; waits for the result dialog. */
    static void remove(ModGameActivity activity, int choice) throws Exception {
        activity.findViewById(R.id.btnDeleteInstalledMods).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(choice).performClick();
        // The chooser closes as soon as a game is chosen. settle then lets the background removal
        // post its result dialog.
        assertFalse(choose.isShowing());
        Hosts.settle();
    }

    @Test
    public void menuStartsEachScreen() throws Exception {
        ModGameActivity activity = Robolectric.buildActivity(ModGameActivity.class).setup().get();
        assertEquals("FFTH", click(activity, R.id.btnFreeFire).getStringExtra("EXTRA_GAME"));
        Intent max = click(activity, R.id.btnFreeFireMax);
        assertEquals(ModListActivity.class.getName(), max.getComponent().getClassName());
        assertEquals("FFMAX", max.getStringExtra("EXTRA_GAME"));
        Intent keo = click(activity, R.id.btnModKeo);
        assertEquals(WebViewActivity.class.getName(), keo.getComponent().getClassName());
        // Only the end of the URL is checked; the part before it depends on where the page is
        // served from.
        assertTrue(keo.getStringExtra("url").endsWith("/keo/index.html"));
        assertEquals("MOD KEO 3D", keo.getStringExtra("title"));
        assertEquals(CustomModGalleryActivity.class.getName(), click(activity, R.id.btnModSkinTuyChon).getComponent().getClassName());

        activity.findViewById(R.id.btnModBanner).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The banner button goes through a game chooser. The chosen game is passed on as a package
        // name, not as FFMAX.
        choose.findViewById(R.id.btnFreeFireMax).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerModActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("com.dts.freefiremax", banner.getStringExtra("game_version"));
        assertFalse(choose.isShowing());

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removesRecordedFilesOfOneGameThenBoth() throws Exception {
        ModGameActivity activity = Robolectric.buildActivity(ModGameActivity.class).setup().get();
        for (File file : new File[]{TH, MAX}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), "mod".getBytes());
            // The tracker records each path. Removal and getInstalledMods work from these records,
            // so a file written without this call would not be counted.
            RootShellHelper.installTracker.onFileInstalled(activity, file.getPath());
        }
        // Without root or Shizuku, the files go through the folder grant.
        RootShellHelper.rootAvailable = false;
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data");
        activity.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        remove(activity, R.id.btnDeleteFFTH);
        // "1/1" means only TH's file was counted, although two files are recorded.
        assertTrue(dialogText(), dialogText().startsWith("HOÀN TẤT\nĐã xóa 1/1 file mod."));
        assertFalse(TH.exists());
        assertTrue(MAX.exists());
        assertEquals("[" + MAX.getPath() + "]", ModUrlUtils.getInstalledMods(activity, "both").toString());

        // Back to null for the second removal. The count is 1/1 again because TH's record was
        // dropped by the first removal.
        RootShellHelper.rootAvailable = null;
        remove(activity, R.id.btnDeleteBoth);
        assertTrue(dialogText(), dialogText().startsWith("HOÀN TẤT\nĐã xóa 1/1 file mod."));
        assertFalse(MAX.exists());
        assertTrue(ModUrlUtils.getInstalledMods(activity, "both").isEmpty());
    }

    @Test
    public void nothingInstalledShowsEmpty() throws Exception {
        ModGameActivity activity = Robolectric.buildActivity(ModGameActivity.class).setup().get();
        remove(activity, R.id.btnDeleteFFMAX);
        // Compares up to the first "!" and the character after it, which must be a newline. The
        // dialog shows more text after that.
        assertEquals("TRỐNG\nBạn chưa cài đặt mod nào trên Free Fire MAX, không cần dọn dẹp!\n", dialogText().substring(0, dialogText().indexOf("!") + 2));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void customModMenuStartsEachScreen() throws Exception {
        CustomModActivity activity = Robolectric.buildActivity(CustomModActivity.class).setup().get();
        assertEquals(KeoHistoryActivity.class.getName(), click(activity, R.id.btnModKeo).getComponent().getClassName());
        assertEquals(BannerModActivity.class.getName(), click(activity, R.id.btnModBanner).getComponent().getClassName());
        assertEquals(CustomModGalleryActivity.class.getName(), click(activity, R.id.btnModSkinTuyChon).getComponent().getClassName());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
