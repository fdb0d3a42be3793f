/*
 * Shows one game's mods as a searchable, paged two-column grid and runs the install dialogs.
 * onCreate reads the intent extras, wires the search field and the adapter over pageMods, and
 * starts ModLoadTask once. filterMods rebuilds filteredMods from allMods, picks a page size and
 * resets to page 1. updatePagination and showPage then copy one slice into pageMods for the
 * adapter to draw. copyFileToDocument and findWritableUri work with Storage Access Framework tree
 * grants, and shizukuListener is registered only between onResume and onPause.
 */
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
import android.view.ViewGroup;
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
    public RecyclerView rvModList;
    public View layoutEmpty;
    /**
     * Set on the first onCreate so ModLoadTask starts once per instance; it is not kept in the
     * saved state, so a recreated activity loads again.
     */
    public boolean initialized;
    public MultiTypeCardAdapter modAdapter;
    public String pendingPath;
    /**
     * Overwritten in onCreate from EXTRA_GAME; the title compares it with "FFTH" to choose between
     * the two game labels.
     */
    public String gameId = "FFTH";
    /**
     * allMods holds every entry and filteredMods the ones matching the current query. The adapter
     * holds the pageMods list itself, so these lists are only changed in place with clear and
     * addAll, never reassigned.
     */
    public final ArrayList allMods = new ArrayList<>();
    public final ArrayList filteredMods = new ArrayList<>();
    public final ArrayList pageMods = new ArrayList<>();
    /**
     * currentPage counts from 1. totalPages is recomputed only by updatePagination and is 0 when
     * no mod matches.
     */
    public int currentPage = 1;
    public int pageSize = 24;
    public int totalPages = 1;
    /**
     * The same instance must be passed to both add and remove, so it is created once here and kept
     * final.
     */
    public final ShizukuPermissionListener shizukuListener;

    public ModListActivity() {
        ResultRegistry registry = new ResultRegistry(1);
        // Registration happens in the constructor, before onCreate runs.
        registerForResult(new ActivityResultHandler(4, this), registry);
        shizukuListener = new ShizukuPermissionListener();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        gameId = getIntent().getStringExtra("EXTRA_GAME");
        // getStringExtra gives null when the extra is absent, so the default game id is restored.
        if (gameId == null) gameId = "FFTH";

        // folderId may be null and is passed to ModLoadTask as is; folderName only decides the
        // title.
        final String folderId = getIntent().getStringExtra("EXTRA_FOLDER_ID");
        final String folderName = getIntent().getStringExtra("EXTRA_FOLDER_NAME");

        this.rvModList = (RecyclerView) findViewById(R.id.rvModList);
        this.layoutEmpty = findViewById(R.id.layoutEmpty);

        final EditText editText = (EditText) findViewById(R.id.etSearch);
        // The search field is optional in the layout, so the watcher is attached only when it
        // exists.
        if (editText != null) {
            editText.addTextChangedListener(new SearchTextWatcher(this, 3));
        }

        // Hands the adapter the pageMods list itself, which showPage later refills before calling
        // notifyDataSetChanged.
        this.modAdapter = new MultiTypeCardAdapter(this.pageMods, new ActionDispatcher(5, this), (byte) 0);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The span lookup decides how many of the two columns each item takes.
        gridLayoutManager.setSpanSizeLookup(new ModSpanSizeLookup(this));
        this.rvModList.setLayoutManager(gridLayoutManager);
        this.rvModList.setHasFixedSize(true);
        this.rvModList.setAdapter(this.modAdapter);
        final View reportErrorButton = this.findViewById(R.id.btnReportErrorRoot);
        if (reportErrorButton != null) {
            reportErrorButton.setOnClickListener(new ClickListener(this, 2));
        }
        // A folder name, when given, wins over the game label. Otherwise "FFTH" shows "Free Fire"
        // and any other id shows "Free Fire MAX".
        if (folderName != null) {
            final TextView titleView = (TextView) findViewById(R.id.tvTitle);
            if (titleView != null) {
                titleView.setText((CharSequence) folderName);
            }
        } else {
            final TextView titleView = (TextView) findViewById(R.id.tvTitle);
            if (titleView != null) {
                titleView.setText((CharSequence) (CoreUtils.areEqual(gameId, "FFTH") ? "Free Fire" : "Free Fire MAX"));
            }
        }
        if (!initialized) {
            initialized = true;
            // Reads the stored key with "" as default, and the null check below turns a null into
            // "" too, so ModLoadTask never gets null for it.
            final String loadData = getSharedPreferences("AppPrefs", 0).getString("saved_key", "");
            String s = loadData;
            if (loadData == null) {
                s = "";
            }
            CoroutineBuilders.launch(CoreUtils.lifecycleScope(this), null, new ModLoadTask(this, s, folderId, null), 3);
        }
    }

    // Finds or creates the folders of relativePath under the tree, then replaces the target file with the given file's contents.
    public static final boolean copyFileToDocument(final Context appContext, final File file, final SafDocument documentFile, final String relativePath) {
        // Splits on "/". For "a/b/c.bin", the last part "c.bin" becomes the file name and "a" and
        // "b" are the folders walked or created in order; a path with no slash writes straight
        // into documentFile.
        final List parts = StringUtils.split(relativePath, new String[]{"/"});
        final String fileName = (String) CollectionUtils.last(parts);
        SafDocument current = documentFile;
        for (final String dirName : (List<String>) CollectionUtils.dropLast(parts)) {
            // An existing folder is reused. A missing one is created, and a failed creation
            // returns false, leaving any folders made so far in place.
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
        if (existing != null) {
            // Removes an old file of the same name first, so the new document can take the exact
            // name. The result of delete is not checked.
            existing.delete();
        }
        final Context context = current.context;
        final Uri parentUri = current.uri;
        SafDocument newDocument = null;
        Uri uri = null;
        try {
            // Any exception from the provider leaves uri null, which turns into a false return
            // below.
            uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "application/octet-stream", fileName);
        }
        catch (Exception ex) {}
        if (uri != null) {
            newDocument = new SafDocument(2, context, uri);
        }
        if (newDocument == null) {
            return false;
        }
        // Both streams are closed by try-with-resources. A null output stream or any exception
        // during the copy returns false, and true is returned only after the copy finishes.
        try (final FileInputStream fileInputStream = new FileInputStream(file)) {
            final OutputStream openOutputStream = appContext.getContentResolver().openOutputStream(newDocument.uri);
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
        // A query that is empty after trimming shows every mod. Otherwise the untrimmed query is
        // matched against name, author, category and version joined by spaces.
        if (StringUtils.trim(query).toString().length() == 0) {
            filteredMods.addAll(allMods);
        } else {
            final ArrayList matches = new ArrayList<>();
            for (final Object next : allMods) {
                final ModDetail modDetail = (ModDetail) next;
                if (SearchMatcher.matches(modDetail.name + " " + modDetail.author + " " + modDetail.category + " " + modDetail.version, query)) {
                    matches.add(next);
                }
            }
            filteredMods.addAll(matches);
        }
        // The page size follows the first filtered entry only: 16 when its layoutType is
        // "landscape" or "comparison", else 24. For example, 40 landscape mods give pages of 16,
        // 16 and 8.
        modListActivity.pageSize = 24;
        if (!filteredMods.isEmpty()) {
            final ModDetail modDetail2 = (ModDetail) filteredMods.get(0);
            if (CoreUtils.areEqual(modDetail2.layoutType, "landscape") || CoreUtils.areEqual(modDetail2.layoutType, "comparison")) {
                modListActivity.pageSize = 16;
            }
        }
        // Each new query jumps back to page 1. Pagination is refreshed before showPage so
        // totalPages matches the new list.
        modListActivity.currentPage = 1;
        modListActivity.updatePagination();
        modListActivity.showPage(modListActivity.currentPage);
    }

    public static final void openLinkAndDismiss(final ModListActivity modListActivity, final AppDialog appDialog, final String link) {
        // An empty link opens nothing. A failing startActivity is ignored, and the dialog is
        // dismissed in every case.
        if (link.length() > 0) {
            try {
                modListActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
            catch (Exception ex) {}
        }
        appDialog.dismiss();
    }

    // Prefers the tree URI saved for this package, else any writable grant under Android/data.
    public final Uri findWritableUri(final String packageName) {
        // The saved tree URI is used only while it is still among the persisted grants and
        // writable; a stale saved value falls through to the scan below.
        final String string = this.getSharedPreferences("saf_permissions", Context.MODE_PRIVATE).getString("uri_" + packageName, null);
        final List<UriPermission> persistedUriPermissions = this.getContentResolver().getPersistedUriPermissions();
        if (string != null) {
            for (final UriPermission uriPermission : persistedUriPermissions) {
                if (CoreUtils.areEqual(uriPermission.getUri().toString(), string) && uriPermission.isWritePermission()) {
                    return uriPermission.getUri();
                }
            }
        }
        // Returns the first writable grant, in the order getPersistedUriPermissions lists them,
        // whose encoded URI names Android/data/<packageName> or ends at Android/data itself. Here
        // %3A is ":" and %2F is "/". Returns null when no grant fits.
        for (final UriPermission grant : persistedUriPermissions) {
            if (!grant.isWritePermission()) {
                continue;
            }
            final String s = grant.getUri().toString();
            if (StringUtils.contains(s, "%3AAndroid%2Fdata%2F" + packageName, false)) {
                return grant.getUri();
            }
            final String s2 = grant.getUri().toString();
            if (s2.endsWith("%3AAndroid%2Fdata")) {
                return grant.getUri();
            }
        }
        return null;
    }

    public final void showInstallResult(final boolean success, final String text, final String logTitle, final String logText) {
        // The dialog is built from the inflated view, so all lookups below go through inflate.
        final View inflate = this.getLayoutInflater().inflate(R.layout.dialog_install_result, null);
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        ((DialogParams) dialogBuilder.params).view = inflate;
        final AppDialog dialog = dialogBuilder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The title, message, icon and close button are used without null checks, so the layout
        // must contain them; the other views are optional.
        final TextView titleView = (TextView) inflate.findViewById(R.id.tvTitle);
        final TextView messageView = (TextView) inflate.findViewById(R.id.tvMessage);
        final ImageView iconView = (ImageView) inflate.findViewById(R.id.ivIcon);
        final MaterialCardView iconCard = (MaterialCardView) inflate.findViewById(R.id.cardIconBg);
        final MaterialButton closeButton = (MaterialButton) inflate.findViewById(R.id.btnClose);
        final MaterialButton openGameButton = (MaterialButton) inflate.findViewById(R.id.btnOpenGame);
        final MaterialButton viewLogButton = (MaterialButton) inflate.findViewById(R.id.btnViewLog);
        MaterialCardView modCard = (MaterialCardView) inflate.findViewById(R.id.cardMod);
        // Falls back to the root view when the layout has no cardMod but its root is itself a
        // MaterialCardView.
        if (modCard == null && inflate instanceof MaterialCardView) {
            modCard = (MaterialCardView) inflate;
        }
        // Success paints the dialog green and shows the open-game button. The log button is left
        // as the layout sets it.
        if (success) {
            titleView.setText((CharSequence) "THÀNH CÔNG!");
            titleView.setTextColor(Color.parseColor("#4CAF50"));
            iconView.setImageResource(R.drawable.ic_check_circle);
            iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            if (iconCard != null) {
                iconCard.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E8F5E9")));
            }
            closeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            closeButton.setTextColor(Color.WHITE);
            if (openGameButton != null) {
                openGameButton.setVisibility(View.VISIBLE);
                openGameButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            }
            if (modCard != null) {
                modCard.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
            }
        } else {
            // Failure paints the dialog red and hides the open-game button.
            titleView.setText((CharSequence) "THẤT BẠI!");
            titleView.setTextColor(Color.parseColor("#F44336"));
            iconView.setImageResource(R.drawable.ic_error_outline);
            iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            if (iconCard != null) {
                iconCard.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#F1F8E9")));
            }
            closeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
            closeButton.setTextColor(Color.parseColor("#4CAF50"));
            if (openGameButton != null) {
                openGameButton.setVisibility(View.GONE);
            }
            if (modCard != null) {
                modCard.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#F44336")));
            }
            // The log button is shown only on failure, and only when there is log text and the
            // layout has the button.
            if (logText != null && viewLogButton != null) {
                viewLogButton.setVisibility(View.VISIBLE);
                viewLogButton.setTextColor(Color.parseColor("#4CAF50"));
                viewLogButton.setOnClickListener((View.OnClickListener) new OpenGameClickListener(this, logTitle, logText, 3));
            }
        }
        messageView.setText((CharSequence) text);
        // The close button always just dismisses, whatever the outcome.
        closeButton.setOnClickListener((View.OnClickListener) new DismissListener(dialog, 8));
        if (openGameButton != null) {
            openGameButton.setOnClickListener((View.OnClickListener) new DispatchClickListener(6, dialog, this));
        }
        dialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final ImageView backgroundView = (ImageView) this.findViewById(R.id.ivBackground);
        if (backgroundView != null) {
            // The background is reloaded on every resume, not only on create.
            StreamUtils.loadBackground(backgroundView);
        }
        try {
            // Pairs with the removal in onPause. Any exception from Shizuku is ignored so the
            // screen still resumes.
            Shizuku.addRequestPermissionResultListener(this.shizukuListener);
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The same listener instance is removed. Failures are ignored, as in onResume.
            Shizuku.removeRequestPermissionResultListener(this.shizukuListener);
        }
        catch (Exception ex) {}
    }

    public final void showShizukuRequired(final String text, final String text2) {
        final Dialog dialog = new Dialog((Context) this);
        dialog.setContentView(R.layout.dialog_shizuku_required);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final Window window2 = dialog.getWindow();
        if (window2 != null) {
            // Stretches the plain Dialog to full width; its height follows the content.
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final TextView titleView = (TextView) dialog.findViewById(R.id.tvShizukuTitle);
        final TextView messageView = (TextView) dialog.findViewById(R.id.tvShizukuMessage);
        final View cancelButton = dialog.findViewById(R.id.btnCancel);
        final View downloadButton = dialog.findViewById(R.id.btnDownload);
        final View settingsButton = dialog.findViewById(R.id.btnGoToSettings);
        final View guideButton = dialog.findViewById(R.id.btnGuide);
        // A null title or message falls back to the built-in Vietnamese text. Each view is
        // optional in the layout.
        if (text != null) {
            if (titleView != null) {
                titleView.setText((CharSequence) text);
            }
        }
        else if (titleView != null) {
            titleView.setText((CharSequence) "Cần Shizuku");
        }
        if (text2 != null) {
            if (messageView != null) {
                messageView.setText((CharSequence) text2);
            }
        }
        else if (messageView != null) {
            messageView.setText((CharSequence) "Để cài mod trên Android 11+, bạn cần app Shizuku hoặc cấp quyền thư mục.");
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener((View.OnClickListener) new DismissListener(dialog, 2));
        }
        if (downloadButton != null) {
            // Download and settings share one listener class; the last argument selects which
            // action it takes.
            downloadButton.setOnClickListener((View.OnClickListener) new ModListShizukuDialogClickListener(dialog, this, 0));
        }
        if (settingsButton != null) {
            settingsButton.setOnClickListener((View.OnClickListener) new ModListShizukuDialogClickListener(dialog, this, 1));
        }
        if (guideButton != null) {
            guideButton.setOnClickListener((View.OnClickListener) new ClickListener(this, 3));
        }
        dialog.show();
    }

    public final void showInstallProgress(final ModDetail modDetail) {
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        final View inflate = this.getLayoutInflater().inflate(R.layout.dialog_install_progress, null);
        final DialogParams params = (DialogParams) dialogBuilder.params;
        params.view = inflate;
        // Not cancelable, so the user cannot dismiss it by back press or by tapping outside while
        // the install runs.
        params.cancelable = false;
        final AppDialog dialog = dialogBuilder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Shown before the views are looked up, so that the dialog's content is in place for
        // findViewById.
        dialog.show();
        final TextView progressText = (TextView) dialog.findViewById(R.id.tvProgress);
        final LinearProgressIndicator progressBar = (LinearProgressIndicator) dialog.findViewById(R.id.progressBar);
        // The coroutine gets the dialog, the progress views and the mod, so it can update progress
        // and close the dialog itself.
        CoroutineBuilders.launch(CoreUtils.lifecycleScope(this), null, new ModInstallCoroutine2(progressText, this, dialog, modDetail, progressBar, null), 3);
    }

    public final void updatePagination() {
        final LinearLayout paginationContainer = (LinearLayout) this.findViewById(R.id.layoutPaginationContainer);
        // With no pagination container the method returns at once and leaves totalPages unchanged.
        if (paginationContainer == null) {
            return;
        }
        // For example, 50 mods at 24 per page give ceil(2.08) = 3 pages, and 0 mods give 0, which
        // hides the bar.
        this.totalPages = (int) Math.ceil(this.filteredMods.size() / (double) this.pageSize);
        if (this.totalPages <= 1) {
            paginationContainer.setVisibility(View.GONE);
            return;
        }
        paginationContainer.setVisibility(View.VISIBLE);
        final FrameLayout prevButton = (FrameLayout) this.findViewById(R.id.btnPrevPage);
        final FrameLayout nextButton = (FrameLayout) this.findViewById(R.id.btnNextPage);
        final TextView pageInfoView = (TextView) this.findViewById(R.id.tvCurrentPageInfo);
        if (pageInfoView != null) {
            pageInfoView.setText((CharSequence) (this.currentPage + " / " + this.totalPages));
        }
        if (prevButton != null) {
            // Listeners are set again on each call; the argument picks the previous or next
            // action.
            prevButton.setOnClickListener((View.OnClickListener) new ClickListener(this, 0));
        }
        if (nextButton != null) {
            nextButton.setOnClickListener((View.OnClickListener) new ClickListener(this, 1));
        }
        // Dimming only changes alpha: half opacity on the first page for previous and on the last
        // page for next. Clicks still reach the listeners.
        float alpha = 0.5f;
        if (prevButton != null) {
            float prevAlpha;
            if (this.currentPage > 1) {
                prevAlpha = 1.0f;
            }
            else {
                prevAlpha = 0.5f;
            }
            prevButton.setAlpha(prevAlpha);
        }
        if (nextButton != null) {
            float nextAlpha = alpha;
            if (this.currentPage < this.totalPages) {
                nextAlpha = 1.0f;
            }
            nextButton.setAlpha(nextAlpha);
        }
    }

    public final void showPage(int page) {
        this.pageMods.clear();
        // Pages count from 1, so page 2 at 24 per page starts at index 24. With 30 filtered mods
        // it shows indices 24 to 29, since the end is min(48, 30).
        final int start = (page - 1) * this.pageSize;
        // A start past the end leaves pageMods empty, which shows the empty layout below.
        if (start < this.filteredMods.size()) {
            final ArrayList pageMods = this.pageMods;
            // page is reused here as the end index, one past the last item.
            page = start + this.pageSize;
            pageMods.addAll(this.filteredMods.subList(start, Math.min(page, this.filteredMods.size())));
        }
        // pageMods is the adapter's own list, so a full refresh is needed after the in-place
        // refill.
        this.modAdapter.notifyDataSetChanged();
        // Each page change scrolls back to the top of the grid.
        this.rvModList.scrollToPosition(0);
        if (this.pageMods.isEmpty()) {
            this.rvModList.setVisibility(View.GONE);
            this.layoutEmpty.setVisibility(View.VISIBLE);
        }
        else {
            this.rvModList.setVisibility(View.VISIBLE);
            this.layoutEmpty.setVisibility(View.GONE);
        }
    }
}
