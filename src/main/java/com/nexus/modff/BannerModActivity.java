/*
 * Lists the game's banner images in a two-column grid with a name search. onCreate takes the
 * package from the intent, derives its ImageCache path and a local banner_cache folder, binds the
 * views and then calls loadBanners. loadBanners shows the loading panel and launches
 * BannerCacheLoader in the lifecycle scope, keeping one loader job alive at a time. The show and
 * update methods set the loading text, the empty state or the final list. showBanners stores the
 * full list in adapter.items, and filterBanners, also driven by the search box, derives
 * adapter.data from it.
 */
package com.nexus.modff;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nxtool.vn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import unnamed.ActionDispatcher;
import unnamed.AppDialog;
import unnamed.BannerButtonListener;
import unnamed.BannerCacheLoader;
import unnamed.BannerCallbacks;
import unnamed.CoroutineBuilders;
import unnamed.DialogBuilder;
import unnamed.FolderPicker;
import unnamed.ModListAdapter;
import unnamed.ModTaskCoroutine2;
import unnamed.ResultContract;
import unnamed.RuntimeHelpers;
import unnamed.SearchTextWatcher;
import unnamed.StringHelpers;
import unnamed.WorkerDispatcher;

public final class BannerModActivity extends BaseActivity {

    public RecyclerView rvBanners;
    public EditText etSearchBanner;
    public View layoutLoading;
    public TextView tvEmptyState;
    public TextView tvLoadingState;
    public SwipeRefreshLayout swipeRefresh;

    public ModListAdapter adapter;
    /**
     * Fallback package, replaced in onCreate by the game_version extra when one is given.
     */
    public String gamePackage = "com.dts.freefireth";
    public String imageCacheDir = "";
    public File cacheDir;
    public File externalCacheDir;
    public Job loader;

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    public final FolderPicker activityLauncher =
            registerResultLauncher(new BannerCallbacks(this), new ResultContract(0));

    public final void loadBanners() {
        // Switches to the loading panel and hides both the grid and the empty message before the
        // loader starts.
        View view = this.layoutLoading;
        if (view == null) {
            RuntimeHelpers.throwUninitialized("layoutLoading");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        View bannerGrid = this.rvBanners;
        if (bannerGrid == null) {
            RuntimeHelpers.throwUninitialized("rvBanners");
            throw null;
        }
        bannerGrid.setVisibility(View.GONE);
        View emptyState = this.tvEmptyState;
        if (emptyState == null) {
            RuntimeHelpers.throwUninitialized("tvEmptyState");
            throw null;
        }
        emptyState.setVisibility(View.GONE);

        TextView loadingState = this.tvLoadingState;
        if (loadingState == null) {
            RuntimeHelpers.throwUninitialized("tvLoadingState");
            throw null;
        }

        // Initial loading text; the later progress methods overwrite it.
        loadingState.setText("Đang kết nối Shizuku để quét tệp...");
        // One loader at a time, in this screen's lifecycle scope: a reload or refresh cancels the
        // previous one, and leaving the screen ends it.
        if (loader != null) loader.cancel(null);
        loader = CoroutineBuilders.launch(RuntimeHelpers.getLifecycleScope(this), WorkerDispatcher.instance, new BannerCacheLoader(this, null), 2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_mod);

        String pkg = getIntent().getStringExtra("game_version");
        if (pkg == null) {
            pkg = "com.dts.freefireth";
        }
        gamePackage = pkg;

        // Names the files/ImageCache folder under Android/data in shared storage for the chosen
        // package.
        imageCacheDir = StringHelpers.concat("/storage/emulated/0/Android/data/", gamePackage, "/files/ImageCache/");

        File externalDir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and in that case
        // banner_cache goes under the internal cache directory.
        cacheDir = new File(externalDir != null ? externalDir : getCacheDir(), "banner_cache");

        View view = findViewById(R.id.rvBanners);
        // getClass() on a null result throws a NullPointerException, so a layout missing this id
        // fails here rather than at a later use; the same pattern follows for each view.
        view.getClass();
        rvBanners = (RecyclerView) view;

        View searchBox = findViewById(R.id.etSearchBanner);
        searchBox.getClass();
        etSearchBanner = (EditText) searchBox;
        View loadingPanel = findViewById(R.id.layoutLoading);
        loadingPanel.getClass();
        layoutLoading = loadingPanel;
        View emptyStateView = findViewById(R.id.tvEmptyState);
        emptyStateView.getClass();
        tvEmptyState = (TextView) emptyStateView;
        View loadingStateView = findViewById(R.id.tvLoadingState);
        loadingStateView.getClass();
        tvLoadingState = (TextView) loadingStateView;
        View refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.getClass();
        swipeRefresh = (SwipeRefreshLayout) refreshLayout;

        // BannerCallbacks serves both as this refresh listener and as the result callback of
        // activityLauncher.
        swipeRefresh.setOnRefreshListener(new BannerCallbacks(this));
        // The three buttons share one listener class, told apart by the index 0, 1 or 2.
        findViewById(R.id.btnBack).setOnClickListener(new BannerButtonListener(this, 0));
        findViewById(R.id.btnReloadBanners).setOnClickListener(new BannerButtonListener(this, 1));
        findViewById(R.id.btnCleanCache).setOnClickListener(new BannerButtonListener(this, 2));

        adapter = new ModListAdapter(new ActionDispatcher(1, this));
        // Two columns per row.
        rvBanners.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView recyclerView = this.rvBanners;
        ModListAdapter adapter = this.adapter;
        if (adapter == null) {
            RuntimeHelpers.throwUninitialized("adapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);

        EditText editText = etSearchBanner;
        // Attached after the adapter is set, since filtering reads and writes the adapter.
        editText.addTextChangedListener(new SearchTextWatcher(this, 0));

        // Called last because it touches every view bound above.
        loadBanners();
    }

    public final void showNoAccessState() {
        layoutLoading.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner so that a load started by a swipe does not keep
        // spinning.
        swipeRefresh.setRefreshing(false);
        tvEmptyState.setText("Không có quyền truy cập thư mục game! Hãy bật Shizuku/Root hoặc cấp quyền thư mục Android/data trong Cài đặt.");
        tvEmptyState.setVisibility(View.VISIBLE);
    }

    public final void showLoadingState() {
        tvLoadingState.setText("Đang quét ảnh banner của game...");
    }

    public final void showAppCopyState() {
        tvLoadingState.setText("Đang sao chép ảnh banner qua quyền thư mục...");
    }

    public final void onBannerFilesFound(List<String> files) {
        tvLoadingState.setText("Tìm thấy " + files.size() + " tệp, đang sao chép...");
    }

    public final void updateCopyProgress(int index, List<String> files, List<File> images) {
        // index is zero-based, so index 0 of 12 files with 0 images copied shows 1/12 (0 ...).
        tvLoadingState.setText("Đang sao chép " + (index + 1) + "/" + files.size() + " (" + images.size() + " ảnh)");
    }

    public final void showBanners(List<File> banners) {
        layoutLoading.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // The full list goes into items and the current search text is applied again, so a reload
        // keeps the user's filter.
        adapter.items = banners;
        filterBanners(etSearchBanner.getText().toString());
    }

    /** Shows the scanned banners whose file name contains the query (blank shows all). */
    public final void filterBanners(String query) {
        // Trimmed and lowercased with Locale.ROOT so matching does not depend on the device
        // locale. A blank query gives an empty needle, which every name contains. For example, "
        // Lobby " becomes "lobby" and matches "Lobby_01.png".
        String needle = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<File> shown = new ArrayList<>();
        for (Object item : adapter.items) {
            if (((File) item).getName().toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add((File) item);
            }
        }
        // The filtered list replaces data each time, and notifyDataSetChanged rebinds the whole
        // grid. The grid hides and the not-found message shows only when nothing matched.
        adapter.data = shown;
        adapter.notifyDataSetChanged();
        rvBanners.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmptyState.setText("Không tìm thấy ảnh banner nào.");
        tvEmptyState.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Copies the game's banner images through the folder grant into destDir. */
    public final List<File> copyBannersFromApp(String gamePackage, File destDir) {
        // Runs the task body directly on the calling thread through invokeSuspend, not through a
        // dispatcher, and casts its result to the file list.
        return (List<File>) new ModTaskCoroutine2(gamePackage, this, destDir, null, 7).invokeSuspend(Unit.INSTANCE);
    }

    /** A progress dialog that stays until the job dismisses it. */
    public final AppDialog showBusyDialog(String title) {
        // Reuses the install progress layout, with its title replaced and its bar set to
        // indeterminate because no progress amounts are given.
        View view = getLayoutInflater().inflate(R.layout.dialog_install_progress, null);
        ((TextView) view.findViewById(R.id.tvProgressTitle)).setText(title);
        ((ProgressBar) view.findViewById(R.id.progressBar)).setIndeterminate(true);
        DialogBuilder builder = new DialogBuilder(this);
        builder.params.view = view;
        // Not cancelable, so back presses and outside taps do not close it; the returned dialog is
        // the caller's to dismiss.
        builder.params.cancelable = false;
        AppDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
