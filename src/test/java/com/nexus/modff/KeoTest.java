package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nxtool.vn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.io.FilesKt;
import unnamed.AssetWebViewClient;
import unnamed.JsBridge;
import unnamed.ModConfig2;
import unnamed.RootShellHelper;
import unnamed.ViewHost;

/** Issue 12: keo mods (K1-K8) and WebViewActivity against the backend and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KeoTest {
    /**
     * The page is served from the app's assets through AssetWebViewClient under this https
     * address.
     */
    static final String PAGE = "https://appassets.androidplatform.net/assets/keo/index.html";
    /**
     * A small PNG as a data URL. It is sent as both images of a request and saved by saveImage.
     */
    static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        Hosts.loggedIn();
        RootShellHelper.rootAvailable = null;
    }

    @After
    public void tearDown() {
        // Some tests here point nexus.server at a port where nothing answers. Hosts.start sets the
        // property only once, so it is restored here for the next test.
        System.setProperty("nexus.server", Hosts.server());
    }

    static KeoHistoryActivity history() throws Exception {
        KeoHistoryActivity activity = Robolectric.buildActivity(KeoHistoryActivity.class).setup().get();
        // The list loads in the background, so keoList is read only after settle.
        Hosts.settle();
        return activity;
    }

    static WebViewActivity page(String texture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", PAGE).putExtra("title", "TẠO KEO 3D").putExtra("view_only_texture", texture);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    static List<String> rows(KeoHistoryActivity activity) {
        List<String> rows = new ArrayList<>();
        // Each row is "id name", for example "1 FFTH".
        for (Object keo : activity.keoList) rows.add(((ModConfig2) keo).id + " " + ((ModConfig2) keo).name);
        return rows;
    }

    static ViewHost row(KeoHistoryActivity activity, String id) {
        RecyclerView list = activity.recyclerView;
        // RecyclerView creates holders only for rows it lays out. A fixed 1080 by 8000 px layout
        // gives holders to every row that fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < activity.keoList.size(); i++) {
            if (((ModConfig2) activity.keoList.get(i)).id.equals(id)) return (ViewHost) list.findViewHolderForAdapterPosition(i);
        }
        // The failure message lists the rows that were loaded.
        throw new AssertionError(id + " not in " + rows(activity));
    }

    static WebResourceResponse fetch(WebViewActivity activity, String url) {
        // Calls the client's interception directly, with a GET request for the given URL.
        AssetWebViewClient client = (AssetWebViewClient) shadowOf(activity.webView).getWebViewClient();
        return client.shouldInterceptRequest(activity.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    @Test
    public void listTabsBackCreateAndLoadError() throws Exception {
        KeoHistoryActivity activity = history();
        // The list opens on the "my" tab.
        assertEquals("my", activity.currentTab);
        activity.findViewById(R.id.btnNavAllKeo).performClick();
        Hosts.settle();
        assertTrue(rows(activity).toString(), rows(activity).containsAll(List.of("1 FFTH", "2 FFMAX")));
        assertEquals(View.GONE, activity.tvEmpty.getVisibility());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.btnNavAllKeo)).getCurrentTextColor());

        activity.findViewById(R.id.btnNavCreateKeo).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(PAGE, create.getStringExtra("url"));

        // Nothing answers on this port, so the next load fails and its error text shows.
        System.setProperty("nexus.server", "http://127.0.0.1:9");
        activity.findViewById(R.id.btnNavMyKeo).performClick();
        Hosts.settle();
        assertEquals("Không tải được danh sách keo!", activity.tvEmpty.getText().toString());
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewOpensPageWithTextureAndPageLoadsIt() throws Exception {
        KeoHistoryActivity activity = history();
        activity.findViewById(R.id.btnNavAllKeo).performClick();
        Hosts.settle();
        // The preview passes the texture as an address under /img. The page then fetches it and
        // loads it as a data URL.
        row(activity, "1").container.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAGE, preview.getStringExtra("url"));
        String texture = preview.getStringExtra("view_only_texture");
        assertEquals(Hosts.server() + "/img/keotex_1.png", texture);

        WebViewActivity page = page(texture);
        // When a texture is given, the page only shows it and hides the game tabs.
        assertEquals(View.GONE, page.findViewById(R.id.layoutGameTabs).getVisibility());
        // Finishing the page starts the texture fetch. settle lets the fetch end before the script
        // is read.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, PAGE);
        Hosts.settle();
        // Only the start of the data URL is checked.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().startsWith("loadTexture('data:image/png;base64,iVBOR"));
    }

    /** A row reused for a keo without a picture shows none, not the earlier keo's. */
    @Test
    public void reusedRowDropsEarlierPicture() throws Exception {
        KeoHistoryActivity activity = history();
        activity.findViewById(R.id.btnNavAllKeo).performClick();
        Hosts.settle();
        ViewHost holder = row(activity, "1");
        // The picture arrives after binding, so settle runs again before the drawable is checked.
        Hosts.settle();
        assertNotNull(holder.imageView.getDrawable());
        // A pending keo with empty fields. Binding it into the same holder must clear the earlier
        // picture.
        activity.keoList.add(new ModConfig2("9", "FFTH", "", "", "", "pending", ""));
        activity.adapter.onBindViewHolder(holder, activity.keoList.size() - 1);
        assertNull(holder.imageView.getDrawable());
    }

    @Test
    public void installCompletedKeo() throws Exception {
        KeoHistoryActivity activity = history();
        activity.findViewById(R.id.btnNavAllKeo).performClick();
        Hosts.settle();
        // Chooses the MAX game, so the texture is installed under that game's folder.
        CustomModGalleryTest.game(activity, "com.dts.freefiremax");
        row(activity, "2").actionView.performClick();
        File texture = new File("/storage/emulated/0/Android/data/com.dts.freefiremax/files/contentcache/Optional/android/gameassetbundles/gloowall/keo_texture.png");
        try {
            Dialog result = CustomModGalleryTest.result();
            assertEquals("THÀNH CÔNG!", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
            assertTrue(texture.isFile());
            result.findViewById(R.id.btnOpenGame).performClick();
            assertEquals("com.dts.freefiremax", shadowOf(activity).getNextStartedActivity().getPackage());
        } finally {
            // Removes the installed texture's folder and prunes the parents left empty, even when
            // an assertion fails.
            FilesKt.deleteRecursively(texture.getParentFile());
            BannerModTest.prune(texture.getParentFile().getParentFile());
        }

        // A completed keo whose address uses ftp. The install refuses it with the message checked
        // below.
        activity.adapter.listener.invoke(new ModConfig2("8", "FFTH", "", "", "ftp://x/keo.zip", "completed", ""));
        Dialog failed = CustomModGalleryTest.result();
        assertEquals("URL tải không hợp lệ: ftp://x/keo.zip", ((TextView) failed.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Đang chờ xử lý", row(activity, "3").statusText.getText().toString());
        assertEquals("Thất bại", row(activity, "4").statusText.getText().toString());
        assertEquals(View.GONE, row(activity, "4").actionView.getVisibility());
        row(activity, "3").actionView.performClick();
        // Tapping a pending keo installs nothing and shows this message.
        assertTrue(BannerModTest.screen(activity).contains("Mod này chưa được tạo xong hoặc bị lỗi!"));
    }

    @Test
    public void pageTitleProgressTabsAndAssetRoutes() throws Exception {
        WebViewActivity activity = page(null);
        assertEquals("TẠO KEO 3D", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The progress bar stays visible until the page has finished loading.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, PAGE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.findViewById(R.id.btnGameFFMAX).performClick();
        assertEquals("FFMAX", activity.gameType.type);
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.btnGameFFMAX)).getCurrentTextColor());

        // The page address is answered byte for byte from the asset keo/index.html, as text/html.
        WebResourceResponse page = fetch(activity, PAGE);
        assertEquals("text/html", page.getMimeType());
        try (InputStream asset = activity.getAssets().open("keo/index.html"); InputStream body = page.getData()) {
            assertEquals(new String(asset.readAllBytes()), new String(body.readAllBytes()));
        }
        // A missing asset under the asset host still gets a response, but with no data. Another
        // host, or plain http, gets null, which leaves the request to the WebView.
        assertNull(fetch(activity, "https://appassets.androidplatform.net/assets/keo/missing.js").getData());
        assertNull(fetch(activity, "https://example.com/assets/keo/index.html"));
        assertNull(fetch(activity, "http://appassets.androidplatform.net/assets/keo/index.html"));
    }

    @Test
    public void requestKeoModAndSaveImage() throws Exception {
        WebViewActivity activity = page(null);
        // The game tab chosen before the request decides its game; the history row must show
        // FFMAX.
        activity.findViewById(R.id.btnGameFFMAX).performClick();
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidBridge");
        bridge.requestKeoMod(PNG, PNG);
        Hosts.settle();
        // The request id is read from the screen text and then looked up in a freshly loaded
        // history.
        Matcher id = Pattern.compile("Đã gửi yêu cầu Keo Mod #(\\d+)").matcher(BannerModTest.screen(activity));
        assertTrue(BannerModTest.screen(activity), id.find());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(rows(history()).contains(id.group(1) + " FFMAX"));

        // With no server answering, the failure shows as a toast, not in the page.
        System.setProperty("nexus.server", "http://127.0.0.1:9");
        bridge.requestKeoMod(PNG, PNG);
        Hosts.settle();
        assertEquals("Lỗi kết nối, không gửi được yêu cầu!", ShadowToast.getTextOfLatestToast());

        bridge.saveImage(PNG, "keo_b_test.png");
        Hosts.settle();
        assertTrue(BannerModTest.screen(activity).contains("Đã lưu ảnh keo_b_test.png vào thư viện thành công!"));
        // saveImage writes into the public Pictures folder. The file is deleted afterwards so
        // reruns start clean.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "keo_b_test.png");
        assertTrue(saved.length() > 0);
        saved.delete();
    }
}
