package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.TreeSet;

import kotlin.io.FilesKt;
import stubs.device.ExternalStorageProvider;
import stubs.device.ShizukuStandIn;
import unnamed.BannerViewHolder;
import unnamed.RootShellHelper;

/** Issue 10: the game's banner images (B1-B5) on a folder of our own images. */
@RunWith(RobolectricTestRunner.class)
public class BannerModTest {
    static final String PKG = "com.dts.freefiremax";
    /**
     * A fixed external storage path shared by all tests. Anything written here must be removed in
     * tearDown.
     */
    static final File CACHE = new File("/storage/emulated/0/Android/data/" + PKG + "/files/ImageCache");
    /**
     * Lies outside the banners the screen lists: the scan must skip it and the clean must keep it.
     */
    static final File CDN = new File(CACHE, "CDNICON/bt_icon.png");

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        // Null makes the root check run again rather than reuse an earlier test's answer.
        RootShellHelper.rootAvailable = null;
        ShizukuStandIn.remove();
        png(new File(CACHE, "bt_home.png"), 64, 32, 1);
        png(new File(CACHE, "bt_event/bt_sale.png"), 40, 20, 1);
        // Has a banner name but cannot be decoded. The scan must drop it, as checked in
        // scanByShellAndFilter.
        Files.write(new File(CACHE, "bt_event/bt_broken.png").toPath(), "not an image".getBytes());
        png(CDN, 8, 8, 1);
    }

    @After
    public void tearDown() {
        RootShellHelper.rootAvailable = null;
        // Deletes only what setUp created: bt_event goes with its whole folder.
        for (String name : new String[]{"bt_home.png", "bt_event", "CDNICON/bt_icon.png"}) FilesKt.deleteRecursively(new File(CACHE, name));
        // Then removes CDNICON and its empty parents.
        prune(new File(CACHE, "CDNICON"));
    }

    /** Removes the folders our files left while they are empty, up to Android/data. */
    static void prune(File dir) {
        while (!dir.getName().equals("data") && dir.delete()) dir = dir.getParentFile();
    }

    /**
     * File.delete fails on a folder that still has content, so the walk stops at the first folder
     * holding anything else.
     */
    static void png(File file, int w, int h, int seed) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        // OR with Color.BLACK sets alpha to full, so every pixel is opaque. The seeded Random
        // gives the same image on every run, and a different seed gives a different one.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) bitmap.setPixel(x, y, random.nextInt() | Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static BannerModActivity open() throws Exception {
        // The "game_version" extra carries the game's package name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerModActivity.class).putExtra("game_version", PKG);
        BannerModActivity activity = Robolectric.buildActivity(BannerModActivity.class, intent).setup().get();
        // Lets the asynchronous scan finish before anything is asserted.
        Hosts.settle();
        return activity;
    }

    /** The scanned banners our files became, relative to the app's banner cache. */
    static TreeSet<String> ours(BannerModActivity activity, Iterable<?> files) {
        TreeSet<String> names = new TreeSet<>();
        for (Object file : files) {
            // The +1 skips the separator: cacheDir "/c" and file "/c/bt_home.png" give
            // "bt_home.png".
            String rel = ((File) file).getAbsolutePath().substring(activity.cacheDir.getAbsolutePath().length() + 1);
            // Keeps only banner files, so other files in the cache do not change the expected
            // lists.
            if (rel.contains("bt_")) names.add(rel);
        }
        return names;
    }

    static String screen(Activity activity) {
        return Hosts.texts(activity.findViewById(android.R.id.content));
    }

    @Test
    public void scanByShellAndFilter() throws Exception {
        BannerModActivity activity = open();
        assertEquals("[bt_event/bt_sale.png, bt_home.png]", ours(activity, activity.adapter.items).toString());
        // The undecodable file must not be copied into the app's cache.
        assertFalse(new File(activity.cacheDir, "bt_event/bt_broken.png").exists());
        assertEquals(View.GONE, activity.layoutLoading.getVisibility());

        // Search ignores case: "SALE" matches bt_sale.
        activity.etSearchBanner.setText("SALE");
        assertEquals("[bt_event/bt_sale.png]", ours(activity, (Iterable<?>) activity.adapter.data).toString());
        activity.etSearchBanner.setText("no such banner");
        assertEquals(View.VISIBLE, activity.tvEmptyState.getVisibility());
        // A query of spaces only shows the full list again.
        activity.etSearchBanner.setText(" ");
        assertEquals(2, ours(activity, (Iterable<?>) activity.adapter.data).size());

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanReplaceAndCleanBySafGrant() throws Exception {
        // false skips the shell path. Without a folder grant, the screen must report that it has
        // no access.
        RootShellHelper.rootAvailable = false;
        BannerModActivity activity = open();
        assertTrue(activity.tvEmptyState.getText().toString().startsWith("Không có quyền truy cập"));

        // The grant covers the whole "primary:Android/data" tree, and the reload then scans
        // through it.
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data");
        activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.findViewById(R.id.btnReloadBanners).performClick();
        Hosts.settle();
        assertEquals("[bt_event/bt_sale.png, bt_home.png]", ours(activity, activity.adapter.items).toString());
        assertFalse(new File(activity.cacheDir, "CDNICON/bt_icon.png").exists());

        File picked = new File(activity.getCacheDir(), "picked.png");
        png(picked, 30, 30, 4);
        replace(activity, "bt_sale", picked);
        // The picked 30x30 PNG is stored as a JPEG at the banner's own 40x20 size.
        assertDimensions(new File(CACHE, "bt_event/bt_sale.png"), 40, 20);

        activity.findViewById(R.id.btnCleanCache).performClick();
        Hosts.settle();
        assertTrue(screen(activity).contains("Xóa thành công"));
        assertFalse(new File(CACHE, "bt_event").exists());
        // Cleaning removes the banner folders but keeps the CDN icon.
        assertTrue(CDN.exists());
    }

    /** Taps the banner's button, picks the image, and waits for the result banner. */
    static void replace(BannerModActivity activity, String banner, File picked) throws Exception {
        replace(activity, banner, picked, "Đã thay ảnh banner!");
    }

    static void replace(BannerModActivity activity, String banner, File picked, String outcome) throws Exception {
        activity.etSearchBanner.setText(banner);
        // Needs a measure and layout pass, because before layout findViewHolderForAdapterPosition
        // returns null.
        activity.rvBanners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.rvBanners.layout(0, 0, 1080, 1920);
        ((BannerViewHolder) activity.rvBanners.findViewHolderForAdapterPosition(0)).actionView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Settles up to 4 times while the outcome text is not yet on screen. The assert then
        // prints the screen on failure.
        for (int i = 0; i < 4 && !screen(activity).contains(outcome); i++) Hosts.settle();
        assertTrue(screen(activity), screen(activity).contains(outcome));
    }

    /** The file is a JPEG of at most 1 MiB with the original banner's size. */
    static void assertDimensions(File file, int w, int h) {
        // At most 1 MiB, that is 1,048,576 bytes.
        assertTrue(file.length() <= 1024 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header, so no pixel data is decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        assertEquals("image/jpeg " + w + "x" + h, bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight);
    }

    @Test
    public void replaceBannerWithPickedImage() throws Exception {
        File home = new File(CACHE, "bt_home.png");
        // The picked 1200x1000 image must come out at this banner's 1000x700.
        png(home, 1000, 700, 2);
        BannerModActivity activity = open();
        File picked = new File(activity.getCacheDir(), "picked.png");
        png(picked, 1200, 1000, 3);
        replace(activity, "bt_home", picked);
        assertDimensions(home, 1000, 700);
        // The app's cached copy must match the new game file byte count.
        assertEquals(home.length(), new File(activity.cacheDir, "bt_home.png").length());
    }

    /** The game's folder became a file after the scan: the copy fails and says so. */
    @Test
    public void replaceIntoBlockedFolderFails() throws Exception {
        BannerModActivity activity = open();
        // Replacing the folder with a file makes any write to bt_event/bt_sale.png fail.
        FilesKt.deleteRecursively(new File(CACHE, "bt_event"));
        Files.write(new File(CACHE, "bt_event").toPath(), "a file".getBytes());
        File picked = new File(activity.getCacheDir(), "picked.png");
        png(picked, 30, 30, 4);
        replace(activity, "bt_sale", picked, "Thay ảnh thất bại!");
    }

    @Test
    public void cleanImageCache() throws Exception {
        BannerModActivity activity = open();
        activity.findViewById(R.id.btnCleanCache).performClick();
        Hosts.settle();
        assertTrue(screen(activity).contains("Xóa thành công"));
        assertEquals("Đã dọn sạch! Vào game rồi quay lại tải lại.", activity.tvEmptyState.getText().toString());
        assertFalse(new File(CACHE, "bt_event").exists());
        assertTrue(CDN.exists());
        // Only the bt_event folder goes; a banner at the cache's top level stays.
        assertTrue(new File(CACHE, "bt_home.png").exists());
    }
}
