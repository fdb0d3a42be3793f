package com.nexus.modff;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.nxtool.vn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rikka.shizuku.Shizuku;

import unnamed.DialogBuilder;
import unnamed.CoreUtils;
import unnamed.AppDialog;
import unnamed.CoroutineBuilders;
import unnamed.StreamUtils;
import unnamed.ActionDispatcher;
import unnamed.ClickListener;
import unnamed.ShizukuPermissionListener;
import unnamed.ModListShizukuDialogClickListener;
import unnamed.SafDocument;
import unnamed.ResultRegistry;
import unnamed.SearchMatcher;
import unnamed.ModInstallCoroutine2;
import unnamed.MultiTypeCardAdapter;
import unnamed.ModDetail;
import unnamed.ModSpanSizeLookup;
import unnamed.ModLoadTask;
import unnamed.SearchTextWatcher;
import unnamed.DispatchClickListener;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.ActivityResultHandler;
import unnamed.DialogParams;
import unnamed.DismissListener;
import unnamed.OpenGameClickListener;

public final class ModListActivity extends BaseActivity {
    public static final int $stable;
    public RecyclerView rvModList;
    public View layoutEmpty;
    public boolean initialized;
    public MultiTypeCardAdapter modAdapter;
    public String pendingPath;
    public String gameId = "FFTH";
    public final ArrayList allMods = new ArrayList<>();
    public final ArrayList filteredMods = new ArrayList<>();
    public final ArrayList pageMods = new ArrayList<>();
    public int currentPage = 1;
    public int pageSize = 24;
    public int totalPages = 1;
    public final ShizukuPermissionListener shizukuListener;

    static {
        $stable = 0;
    }

    public ModListActivity() {
        ResultRegistry registry = new ResultRegistry(1);
        registerForResult(new ActivityResultHandler(4, this), registry);
        shizukuListener = new ShizukuPermissionListener();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        // A missing EXTRA_GAME falls back to "FFTH". That value also decides the default title
        // below when no folder name is given.
        gameId = getIntent().getStringExtra("EXTRA_GAME");
        if (gameId == null) gameId = "FFTH";

        final String folderId = getIntent().getStringExtra("EXTRA_FOLDER_ID");
        final String folderName = getIntent().getStringExtra("EXTRA_FOLDER_NAME");

        this.rvModList = (RecyclerView) findViewById(R.id.rvModList);
        this.layoutEmpty = findViewById(R.id.layoutEmpty);

        final EditText editText = (EditText) findViewById(R.id.etSearch);
        if (editText != null) {
            editText.addTextChangedListener(new SearchTextWatcher(this, 3));
        }

        this.modAdapter = new MultiTypeCardAdapter(this.pageMods, new ActionDispatcher(5, this), (byte) 0);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new ModSpanSizeLookup(this));
        this.rvModList.setLayoutManager(gridLayoutManager);
        // Fixed size is declared because page changes replace the contents, not the list's bounds.
        this.rvModList.setHasFixedSize(true);
        this.rvModList.setAdapter(this.modAdapter);
        final View viewById3 = this.findViewById(R.id.btnReportErrorRoot);
        if (viewById3 != null) {
            viewById3.setOnClickListener(new ClickListener(this, 2));
        }
        if (folderName != null) {
            final TextView textView = (TextView) findViewById(R.id.tvTitle);
            if (textView != null) {
                textView.setText((CharSequence) folderName);
            }
        } else {
            final TextView textView2 = (TextView) findViewById(R.id.tvTitle);
            if (textView2 != null) {
                textView2.setText((CharSequence) (CoreUtils.areEqual(gameId, "FFTH") ? "Free Fire" : "Free Fire MAX"));
            }
        }
        // The load task is launched only once per activity instance, even if onCreate's later
        // steps run again on it.
        if (!initialized) {
            initialized = true;
            // A missing saved_key is passed on as an empty string, never null.
            final String loadData = getSharedPreferences("AppPrefs", 0).getString("saved_key", "");
            String s = loadData;
            if (loadData == null) {
                s = "";
            }
            CoroutineBuilders.launch(CoreUtils.lifecycleScope(this), null, new ModLoadTask(this, s, folderId, null), 3);
        }
    }

    // Finds or creates the folders of relativePath under the tree, then replaces the target file with the given file's contents.
    public static final boolean copyFileToDocument(final Context modListActivity, final File file, final SafDocument documentFile, final String relativePath) {
        // The last "/" segment is the file name, and every earlier segment is a folder under
        // documentFile.
        final List parts = StringUtils.split(relativePath, new String[]{"/"});
        final String fileName = (String) CollectionUtils.last(parts);
        SafDocument current = documentFile;
        for (final String dirName : (List<String>) CollectionUtils.dropLast(parts)) {
            // Existing folders are reused, and missing ones are created one level at a time.
            // Folders created before a later failure are left in place.
            final SafDocument found = current.findFile(dirName);
            if (found != null) {
                current = found;
                continue;
            }
            current = current.createDirectory(dirName);
            if (current == null) {
                return false;
            }
        }
        final SafDocument existing = current.findFile(fileName);
        // The old file is removed first, so the new document is created under fileName instead of
        // beside an existing entry of that name.
        if (existing != null) {
            existing.delete();
        }
        final Context context = (Context) current.context;
        final Uri parentUri = (Uri) current.uri;
        SafDocument documentFile2 = null;
        Uri uri = null;
        try {
            uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "application/octet-stream", fileName);
        }
        catch (Exception ex2) {}
        if (uri != null) {
            documentFile2 = new SafDocument(2, context, uri);
        }
        if (documentFile2 == null) {
            return false;
        }
        // Returns true only when the whole copy finished. A null output stream or any read/write
        // exception gives false, and both streams are closed either way.
        try (final FileInputStream fileInputStream = new FileInputStream(file)) {
            final OutputStream openOutputStream = modListActivity.getContentResolver().openOutputStream((Uri) documentFile2.uri);
            if (openOutputStream == null) {
                return false;
            }
            try (final OutputStream outputStream = openOutputStream) {
                StreamUtils.copy(fileInputStream, outputStream);
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static final void filterMods(final ModListActivity modListActivity, final String query) {
        final ArrayList allMods = modListActivity.allMods;
        final ArrayList filteredMods = modListActivity.filteredMods;
        filteredMods.clear();
        // A blank or whitespace-only query shows every mod in its loaded order.
        if (StringUtils.trim(query).toString().length() == 0) {
            filteredMods.addAll(allMods);
        } else {
            final ArrayList matches = new ArrayList<>();
            for (final Object next : allMods) {
                final ModDetail modDetail = (ModDetail) next;
                // Name, author, category and version are joined with spaces, so one query can
                // match across any of these fields.
                if (SearchMatcher.matches(modDetail.name + " " + modDetail.author + " " + modDetail.category + " " + modDetail.version, query)) {
                    matches.add(next);
                }
            }
            filteredMods.addAll(matches);
        }
        // pageSize is reset to 24 on every filter and drops to 16 only when the first matching mod
        // is landscape or comparison. A mixed list is paged by its first item's layout.
        modListActivity.pageSize = 24;
        if (!filteredMods.isEmpty()) {
            final ModDetail modDetail2 = (ModDetail) filteredMods.get(0);
            if (CoreUtils.areEqual(modDetail2.layoutType, "landscape") || CoreUtils.areEqual(modDetail2.layoutType, "comparison")) {
                modListActivity.pageSize = 16;
            }
        }
        // Any filter change returns to page 1, so the current page never points past the new
        // result count.
        modListActivity.currentPage = 1;
        modListActivity.updatePagination();
        modListActivity.showPage(modListActivity.currentPage);
    }

    public static final void openLinkAndDismiss(final ModListActivity modListActivity, final AppDialog appDialog, final String link) {
        // An empty link skips launching. A failure to start the viewer is ignored, and the dialog
        // is dismissed in every case.
        if (link.length() > 0) {
            try {
                modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
            }
            catch (Exception ex) {}
        }
        appDialog.dismiss();
    }

    // Prefers the tree URI saved for this package, else any writable grant under Android/data.
    public final Uri findWritableUri(final String packageName) {
        final String string = this.getSharedPreferences("saf_permissions", 0).getString("uri_" + packageName, null);
        final List<UriPermission> persistedUriPermissions = this.getContentResolver().getPersistedUriPermissions();
        if (string != null) {
            for (final UriPermission uriPermission : persistedUriPermissions) {
                // The saved URI is used only if it still matches a persisted grant exactly and
                // that grant is writable.
                if (CoreUtils.areEqual(uriPermission.getUri().toString(), string) && uriPermission.isWritePermission()) {
                    return uriPermission.getUri();
                }
            }
        }
        for (final UriPermission uriPermission2 : persistedUriPermissions) {
            if (!uriPermission2.isWritePermission()) {
                continue;
            }
            final String s = uriPermission2.getUri().toString();
            // The tree URIs are percent-encoded, so this matches a grant on
            // Android/data/<packageName> or anything below it. The first writable match in
            // persisted-grant order wins.
            if (StringUtils.contains(s, "%3AAndroid%2Fdata%2F" + packageName, false)) {
                return uriPermission2.getUri();
            }
            final String s2 = uriPermission2.getUri().toString();
            // A grant on the whole Android/data folder is also accepted. Returns null when neither
            // kind of grant exists.
            if (s2.endsWith("%3AAndroid%2Fdata")) {
                return uriPermission2.getUri();
            }
        }
        return null;
    }

    public final void showInstallResult(final boolean success, final String text, final String logTitle, final String logText) {
        final View inflate = this.getLayoutInflater().inflate(R.layout.dialog_install_result, null);
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        ((DialogParams) dialogBuilder.params).view = inflate;
        final AppDialog dialog = dialogBuilder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        final TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.tvMessage);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.ivIcon);
        final MaterialCardView materialCardView = (MaterialCardView) inflate.findViewById(R.id.cardIconBg);
        final MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btnClose);
        final MaterialButton materialButton2 = (MaterialButton) inflate.findViewById(R.id.btnOpenGame);
        final MaterialButton materialButton3 = (MaterialButton) inflate.findViewById(R.id.btnViewLog);
        MaterialCardView materialCardView2 = (MaterialCardView) inflate.findViewById(R.id.cardMod);
        // If the layout has no cardMod, the root itself is styled when it is a card.
        if (materialCardView2 == null && inflate instanceof MaterialCardView) {
            materialCardView2 = (MaterialCardView) inflate;
        }
        // The title, message, icon and close button are used without null checks, so
        // dialog_install_result must contain them.
        if (success) {
            textView.setText((CharSequence) "THÀNH CÔNG!");
            textView.setTextColor(Color.parseColor("#4CAF50"));
            imageView.setImageResource(R.drawable.ic_check_circle);
            imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            if (materialCardView != null) {
                materialCardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E8F5E9")));
            }
            materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            materialButton.setTextColor(-1);
            if (materialButton2 != null) {
                // Visibility 0 shows the open-game button on success, and 8 hides it on failure.
                materialButton2.setVisibility(0);
                materialButton2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            }
            if (materialCardView2 != null) {
                materialCardView2.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            }
        } else {
            textView.setText((CharSequence) "THẤT BẠI!");
            textView.setTextColor(Color.parseColor("#F44336"));
            imageView.setImageResource(R.drawable.ic_error_outline);
            imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            if (materialCardView != null) {
                materialCardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#F1F8E9")));
            }
            materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            materialButton.setTextColor(Color.parseColor("#4CAF50"));
            if (materialButton2 != null) {
                materialButton2.setVisibility(8);
            }
            if (materialCardView2 != null) {
                materialCardView2.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#F44336")));
            }
            // The log button appears only on failure and only when there is log text to show.
            if (logText != null && materialButton3 != null) {
                materialButton3.setVisibility(0);
                materialButton3.setTextColor(Color.parseColor("#4CAF50"));
                materialButton3.setOnClickListener((View.OnClickListener) new OpenGameClickListener(this, logTitle, logText, 3));
            }
        }
        textView2.setText((CharSequence) text);
        materialButton.setOnClickListener((View.OnClickListener) new DismissListener(dialog, 8));
        if (materialButton2 != null) {
            materialButton2.setOnClickListener((View.OnClickListener) new DispatchClickListener(6, dialog, this));
        }
        dialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final ImageView imageView = (ImageView) this.findViewById(R.id.ivBackground);
        if (imageView != null) {
            StreamUtils.loadBackground(imageView);
        }
        try {
            // Any exception from Shizuku is ignored, so the screen still resumes. The listener is
            // removed again in onPause.
            Shizuku.addRequestPermissionResultListener(this.shizukuListener);
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Mirrors onResume so the listener is registered only while the activity is in the
            // foreground.
            Shizuku.removeRequestPermissionResultListener(this.shizukuListener);
        }
        catch (Exception ex) {}
    }

    public final void showShizukuRequired(final String text, final String text2) {
        final Dialog dialog = new Dialog((Context) this);
        dialog.setContentView(R.layout.dialog_shizuku_required);
        final Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent background so only the layout's own card shape is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        final Window window2 = dialog.getWindow();
        if (window2 != null) {
            // Full screen width (-1) with the height wrapped to content (-2).
            window2.setLayout(-1, -2);
        }
        final TextView textView = (TextView) dialog.findViewById(R.id.tvShizukuTitle);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.tvShizukuMessage);
        final View viewById = dialog.findViewById(R.id.btnCancel);
        final View viewById2 = dialog.findViewById(R.id.btnDownload);
        final View viewById3 = dialog.findViewById(R.id.btnGoToSettings);
        final View viewById4 = dialog.findViewById(R.id.btnGuide);
        // A null title or message falls back to the default Shizuku text.
        if (text != null) {
            if (textView != null) {
                textView.setText((CharSequence) text);
            }
        }
        else if (textView != null) {
            textView.setText((CharSequence) "Cần Shizuku");
        }
        if (text2 != null) {
            if (textView2 != null) {
                textView2.setText((CharSequence) text2);
            }
        }
        else if (textView2 != null) {
            textView2.setText((CharSequence) "Để cài mod trên Android 11+, bạn cần app Shizuku hoặc cấp quyền thư mục.");
        }
        if (viewById != null) {
            viewById.setOnClickListener((View.OnClickListener) new DismissListener(dialog, 2));
        }
        if (viewById2 != null) {
            viewById2.setOnClickListener((View.OnClickListener) new ModListShizukuDialogClickListener(dialog, this, 0));
        }
        if (viewById3 != null) {
            viewById3.setOnClickListener((View.OnClickListener) new ModListShizukuDialogClickListener(dialog, this, 1));
        }
        if (viewById4 != null) {
            viewById4.setOnClickListener((View.OnClickListener) new ClickListener(this, 3));
        }
        dialog.show();
    }

    public final void showInstallProgress(final ModDetail modDetail) {
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        final View inflate = this.getLayoutInflater().inflate(R.layout.dialog_install_progress, null);
        final DialogParams params = (DialogParams) dialogBuilder.params;
        params.view = inflate;
        // Not cancelable, so the progress dialog stays up until the install coroutine closes it.
        params.cancelable = false;
        final AppDialog dialog = dialogBuilder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        final TextView progressText = (TextView) dialog.findViewById(R.id.tvProgress);
        final LinearProgressIndicator progressBar = (LinearProgressIndicator) dialog.findViewById(R.id.progressBar);
        CoroutineBuilders.launch(CoreUtils.lifecycleScope(this), null, new ModInstallCoroutine2(progressText, this, dialog, modDetail, progressBar, null), 3);
    }

    public final void updatePagination() {
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.layoutPaginationContainer);
        // Without the container, totalPages is not recomputed and keeps its previous value.
        if (linearLayout == null) {
            return;
        }
        // With 50 mods and pageSize 24 this gives ceil(2.08) = 3 pages. With no mods it gives 0,
        // which hides the bar the same way as a single page.
        this.totalPages = (int) Math.ceil(this.filteredMods.size() / (double) this.pageSize);
        if (this.totalPages <= 1) {
            linearLayout.setVisibility(8);
            return;
        }
        linearLayout.setVisibility(0);
        final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.btnPrevPage);
        final FrameLayout frameLayout2 = (FrameLayout) this.findViewById(R.id.btnNextPage);
        final TextView textView = (TextView) this.findViewById(R.id.tvCurrentPageInfo);
        if (textView != null) {
            textView.setText((CharSequence) (this.currentPage + " / " + this.totalPages));
        }
        if (frameLayout != null) {
            // The listeners are set again on every call, replacing the previous ones rather than
            // stacking them.
            frameLayout.setOnClickListener((View.OnClickListener) new ClickListener(this, 0));
        }
        if (frameLayout2 != null) {
            frameLayout2.setOnClickListener((View.OnClickListener) new ClickListener(this, 1));
        }
        // Prev is dimmed to 0.5 on the first page and Next on the last page. Both stay clickable.
        float alpha = 0.5f;
        if (frameLayout != null) {
            float alpha2;
            if (this.currentPage > 1) {
                alpha2 = 1.0f;
            }
            else {
                alpha2 = 0.5f;
            }
            frameLayout.setAlpha(alpha2);
        }
        if (frameLayout2 != null) {
            float alpha3 = alpha;
            if (this.currentPage < this.totalPages) {
                alpha3 = 1.0f;
            }
            frameLayout2.setAlpha(alpha3);
        }
    }

    /**
     * Fills pageMods with the slice of filteredMods for a 1-based page. The adapter was built on
     * this same list, so it is cleared and refilled in place rather than replaced. With 50 mods
     * and pageSize 24, page 3 gives start 48 and end min(72, 50) = 50, so 2 items.
     */
    public final void showPage(int page) {
        this.pageMods.clear();
        final int start = (page - 1) * this.pageSize;
        // A page past the end leaves pageMods empty, which shows the empty layout instead of
        // throwing.
        if (start < this.filteredMods.size()) {
            final ArrayList pageMods = this.pageMods;
            page = start + this.pageSize;
            pageMods.addAll(this.filteredMods.subList(start, Math.min(page, this.filteredMods.size())));
        }
        this.modAdapter.notifyDataSetChanged();
        this.rvModList.scrollToPosition(0);
        if (this.pageMods.isEmpty()) {
            this.rvModList.setVisibility(8);
            this.layoutEmpty.setVisibility(0);
        }
        else {
            this.rvModList.setVisibility(0);
            this.layoutEmpty.setVisibility(8);
        }
    }
}
