/*
 * Bundles eight small coroutine bodies in one class, selected by caseIndex, and each reads up to
 * three captured objects whose type depends on the case. Cases 0, 2, 3, 4 and 6 dismiss a dialog
 * and report an outcome in an activity, case 5 fills in two mod counts, case 1 downloads a file
 * with progress callbacks and returns its path, and the last case copies image files out of a
 * granted document tree and returns them as a list. invoke builds a fresh instance through create
 * and runs invokeSuspend at once, so each body finishes within that one call.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nexus.modff.BannerModActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.MainActivity;
import com.nexus.modff.ModGameActivity;
import com.nxtool.vn.R;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ModTaskCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read by create, invoke and invokeSuspend; create turns any value above 6 into 7, which lands
     * in the default branches.
     */
    public final int caseIndex;
    /**
     * receiver, context and extra are untyped, and each case casts them to its own types, so a
     * mismatch between caseIndex and the passed objects fails with ClassCastException in create or
     * invokeSuspend.
     */
    public final Object receiver;
    public final Object context;
    public final Object extra;

    public ModTaskCoroutine2(Object receiver, Object context, Object extra, Continuation completion, int caseIndex) {
        // Arity 2 matches the Function2 shape that invoke implements.
        super(2, completion);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.context = context;
        this.extra = extra;
    }

    // Copies every decodable image below documentFile (skipping CDNICON folders) into destCacheDir, keeping the relative paths
    public static final void collectModImages(final File destCacheDir, final Context context, final ArrayList<File> result, final DocumentFile documentFile, final String relativePath) {
        // Directories are walked depth first; a directory named CDNICON matches neither branch, so
        // it and everything below it are skipped.
        if (documentFile.isDirectory()) {
            if (!Intrinsics.areEqual(documentFile.getName(), "CDNICON")) {
                for (DocumentFile child : documentFile.listFiles()) {
                    String childPath;
                    // Paths are relative to the first directory passed in: its children get bare
                    // names and deeper entries are joined with "/". For example ImageCache/A/b.png
                    // is copied to destCacheDir/A/b.png.
                    if (relativePath.length() == 0) {
                        childPath = child.getName();
                        if (childPath == null) {
                            childPath = "";
                        }
                    } else {
                        childPath = relativePath + "/" + child.getName();
                    }
                    collectModImages(destCacheDir, context, result, child, childPath);
                }
                return;
            }
        } else {
            Uri document = documentFile.getUri();
            final ContentResolver contentResolver = context.getContentResolver();
            // The size comes from the provider's _size column; a failed query, a null cursor or a
            // null column leaves it at 0, and the file is then skipped without being copied.
            long fileSize = 0;
            long size = 0;
            Cursor cursor = null;
            try {
                try {
                    cursor = contentResolver.query(document, new String[]{"_size"}, null, null, null);
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        size = cursor.getLong(0);
                    }
                } catch (Exception e) {
                    e.toString();
                }
            } finally {
                ContentUtils.closeQuietly(cursor);
                fileSize = size;
            }
            if (fileSize > 0) {
                try {
                    // Parent folders are created first because the relative path may name
                    // subfolders that do not yet exist under destCacheDir.
                    final File file = new File(destCacheDir, relativePath);
                    final File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // On success both streams are closed in reverse order of opening; on a
                    // throwable each is passed to closeFinally before the rethrow, and an
                    // exception then reaches the outer catch and the entry is skipped.
                    final InputStream inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
                    if (inputStream != null) {
                        try {
                            final FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                StreamUtils.copy(inputStream, fileOutputStream);
                            } catch (Throwable th) {
                                CloseableHelper.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            CloseableHelper.closeFinally(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                    }
                    // Only the bounds are decoded, so the check allocates no pixels; a copy that
                    // gives no positive width and height is deleted rather than returned.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        result.add(file);
                    } else {
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation completion) {
        // Returns a new instance with the same captured objects and case, casting each object to
        // the type its case expects.
        int caseIndex = this.caseIndex;
        Object extra = this.extra;
        Object context = this.context;
        Object receiver = this.receiver;
        switch (caseIndex) {
            case 0:
                return new ModTaskCoroutine2((AppDialog) receiver, (BooleanRef) context, (BannerModActivity) extra, completion, 0);
            case 1:
                return new ModTaskCoroutine2((CloudModInfo) receiver, (Context) context, (Function2) extra, completion, 1);
            case 2:
                return new ModTaskCoroutine2((AppDialog) receiver, (CustomModGalleryActivity) context, (Exception) extra, completion, 2);
            case 3:
                return new ModTaskCoroutine2((AppDialog) receiver, (KeoHistoryActivity) context, (String) extra, completion, 3);
            case 4:
                return new ModTaskCoroutine2((AppDialog) receiver, (KeoHistoryActivity) context, (Exception) extra, completion, 4);
            case 5:
                return new ModTaskCoroutine2((MainActivity) receiver, (ModCount) context, (ModCount) extra, completion, 5);
            case 6:
                return new ModTaskCoroutine2((AppDialog) receiver, (ModGameActivity) context, (String) extra, completion, 6);
            default:
                return new ModTaskCoroutine2((String) receiver, (Context) context, (File) extra, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Each branch runs a fresh instance immediately; only case 1 and the last case pass on
        // what invokeSuspend returned (a path or null, and a list of files), the others return
        // Unit.
        switch (this.caseIndex) {
            case 0:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                return ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return ((ModTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // No case suspends, so result is always the initial Unit. throwOnFailure only rethrows a
        // failure handed in on resume.
        switch (this.caseIndex) {
            // The BooleanRef holds whether a delete succeeded; it picks the icon and text of the
            // banner posted through runOnUiThread, and on failure the body returns right after
            // posting.
            case 0:
                ResultKt.throwOnFailure(result);
                ((AppDialog) this.receiver).dismiss();
                boolean deleted = ((BooleanRef) this.context).element;
                BannerModActivity bannerModActivity = (BannerModActivity) this.extra;
                if (deleted) {
                    bannerModActivity.runOnUiThread(new ResultBannerRunnable(bannerModActivity, R.drawable.ic_check_circle_gold, "Xóa th\u00e0nh c\u00f4ng", 3));
                } else {
                    bannerModActivity.runOnUiThread(new ResultBannerRunnable(bannerModActivity, R.drawable.ic_error_outline_gold, "Xóa th\u1ea5t b\u1ea1i", 3));
                    return Unit.INSTANCE;
                }
                ModListAdapter modListAdapter = bannerModActivity.adapter;
                if (modListAdapter == null) {
                    // adapter, tvEmptyState and rvBanners must already be set: reading any of them
                    // unset throws instead of carrying on with null.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Only a successful delete empties both lists.
                modListAdapter.data = modListAdapter.items = EmptyList.INSTANCE;
                modListAdapter.notifyDataSetChanged();
                TextView textView = bannerModActivity.tvEmptyState;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
                    throw null;
                }
                // The empty-state text is made visible and given new content while the list view
                // is hidden.
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = bannerModActivity.tvEmptyState;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
                    throw null;
                }
                textView2.setText("Đã dọn sạch! Vào game rồi quay lại tải lại.");
                View recyclerView = bannerModActivity.rvBanners;
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvBanners");
                throw null;
            case 1:
                ResultKt.throwOnFailure(result);
                // Any failure before the body is read, such as a malformed URL or a connection
                // error, returns null, and so does a final response other than 200.
                final Context context = (Context) this.context;
                final CloudModInfo modInfo = (CloudModInfo) this.receiver;
                final long contentLength;
                final File zipFile;
                final InputStream inputStream;
                final Function2 onProgress;
                try {
                    String url = modInfo.url;
                    int redirects = 0;
                    HttpURLConnection connection;
                    // Redirects are followed by hand (at most five) so that relative Location headers resolve
                    while (true) {
                        URLConnection urlConnection = new URL(url).openConnection();
                        connection = (HttpURLConnection) urlConnection;
                        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android; Mobile)");
                        // Connecting may block up to 30 seconds and each read up to 600 seconds
                        // before a timeout exception ends the attempt in the catch.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(600000);
                        connection.setInstanceFollowRedirects(false);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // The loop ends on any non-3xx code or once five redirects have been
                        // followed; a sixth 3xx response then fails the 200 check below and null
                        // is returned.
                        if (300 > responseCode || responseCode >= 400 || redirects >= 5) {
                            break;
                        }
                        String headerField = connection.getHeaderField("Location");
                        connection.disconnect();
                        if (headerField == null) {
                            break;
                        }
                        // A Location starting with "http" is taken as absolute; anything else is
                        // resolved against the current URL, so "/files/a.zip" keeps the current
                        // scheme and host while "b.zip" replaces the last path segment.
                        if (headerField.startsWith("http")) {
                            url = headerField;
                        } else {
                            url = new URL(new URL(url), headerField).toString();
                        }
                        redirects++;
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        connection.getResponseCode();
                        connection.getResponseMessage();
                        connection.disconnect();
                        return null;
                    }
                    // getContentLength gives -1 when the server sends no length, and that -1 is
                    // what the progress callback receives as the total.
                    contentLength = connection.getContentLength();
                    File externalCacheDir = context.getExternalCacheDir();
                    if (externalCacheDir == null) {
                        externalCacheDir = context.getCacheDir();
                    }
                    File file = new File(externalCacheDir, "cloud_mods");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The name comes from the mod id alone, so downloading the same mod again
                    // overwrites the earlier zip.
                    zipFile = new File(file, modInfo.id + ".zip");
                    inputStream = connection.getInputStream();
                    onProgress = (Function2) this.extra;
                } catch (Exception e) {
                    e.getMessage();
                    return null;
                }
                try {
                    try {
                        final FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                        try {
                            // Progress is reported after every chunk with the running total and
                            // the content length; for example reads of 8192, 8192 and 3616 bytes
                            // report 8192, 16384 and 20000. The callback runs on the downloading
                            // thread.
                            byte[] buffer = new byte[8192];
                            long downloaded = 0;
                            while (true) {
                                int bytesRead = inputStream.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, bytesRead);
                                downloaded += bytesRead;
                                onProgress.invoke(new Long(downloaded), new Long(contentLength));
                            }
                        } catch (Throwable th) {
                            CloseableHelper.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        CloseableHelper.closeFinally(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                    zipFile.getAbsolutePath();
                    zipFile.length();
                    // The zip's absolute path is the only non-null result of this case.
                    return zipFile.getAbsolutePath();
                } catch (Exception e) {
                    e.getMessage();
                    return null;
                }
            // Cases 2 and 4 report an exception's message after dismissing the dialog, and case 3
            // reports the captured string after a fixed prefix; the false flag marks each as a
            // failed result.
            case 2:
                ResultKt.throwOnFailure(result);
                ((AppDialog) this.receiver).dismiss();
                CustomModGalleryActivity customModGalleryActivity = (CustomModGalleryActivity) this.context;
                StringBuilder sb = new StringBuilder();
                sb.append("Lỗi hệ thống: ");
                // A null message is appended by StringBuilder as the text "null".
                sb.append(((Exception) this.extra).getMessage());
                customModGalleryActivity.showInstallResult(false, sb.toString(), null);
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(result);
                ((AppDialog) this.receiver).dismiss();
                KeoHistoryActivity keoHistoryActivity = (KeoHistoryActivity) this.context;
                // concat throws on null, so extra must be a non-null string here.
                String invalidUrlMessage = "URL tải không hợp lệ: ".concat((String) this.extra);
                keoHistoryActivity.showResultDialog(false, invalidUrlMessage, null, null);
                return Unit.INSTANCE;
            case 4:
                ResultKt.throwOnFailure(result);
                ((AppDialog) this.receiver).dismiss();
                KeoHistoryActivity keoHistoryActivity2 = (KeoHistoryActivity) this.context;
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Lỗi hệ thống: ");
                sb3.append(((Exception) this.extra).getMessage());
                keoHistoryActivity2.showResultDialog(false, sb3.toString(), null, null);
                return Unit.INSTANCE;
            case 5:
                ResultKt.throwOnFailure(result);
                // Either count view may be absent from the current layout; each is updated and
                // shown on its own, so a count of 12 reads "12 mods".
                TextView modCountView = (TextView) ((MainActivity) this.receiver).findViewById(R.id.tvFFModCount);
                if (modCountView != null) {
                    modCountView.setText(((ModCount) this.context).count + " mods");
                    modCountView.setVisibility(View.VISIBLE);
                }
                TextView maxModCountView = (TextView) ((MainActivity) this.receiver).findViewById(R.id.tvFFMaxModCount);
                if (maxModCountView != null) {
                    maxModCountView.setText(((ModCount) this.extra).count + " mods");
                    maxModCountView.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            case 6:
                ResultKt.throwOnFailure(result);
                ((AppDialog) this.receiver).dismiss();
                ModGameActivity modGameActivity = (ModGameActivity) this.context;
                // The result dialog is built from an inflated layout on a transparent window
                // background, and its close button gets a DismissListener bound to this new
                // dialog, not to the one just dismissed.
                View dialogView = modGameActivity.getLayoutInflater().inflate(R.layout.dialog_install_result, null);
                ModalSheetDialog modalSheetDialog = new ModalSheetDialog(modGameActivity);
                modalSheetDialog.params.mView = dialogView;
                AppDialog resultDialog = modalSheetDialog.create();
                Window window = resultDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                TextView titleView = (TextView) dialogView.findViewById(R.id.tvTitle);
                if (titleView != null) {
                    titleView.setText("HOÀN TẤT");
                }
                TextView messageView = (TextView) dialogView.findViewById(R.id.tvMessage);
                if (messageView != null) {
                    messageView.setText((String) this.extra);
                }
                View closeButton = dialogView.findViewById(R.id.btnClose);
                if (closeButton != null) {
                    closeButton.setOnClickListener(new DismissListener(resultDialog, 6));
                }
                resultDialog.show();
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                final Context context2 = (Context) this.context;
                ArrayList images = new ArrayList();
                String packageName = "com.dts.freefireth";
                // A receiver containing "MAX" in any letter case selects the second package name;
                // otherwise the first is used.
                if (StringsKt.contains((String) this.receiver, "MAX", true)) {
                    packageName = "com.dts.freefiremax";
                }
                // Without a stored tree URI for the package the list comes back empty, and an
                // empty list is also the result whenever an expected folder is missing.
                Uri treeUri = AppDataLocator.getDataUri(context2, packageName);
                if (treeUri != null) {
                    final DocumentFile root = DocumentFile.fromTreeUri(context2, treeUri);
                    DocumentFile filesDir;
                    // The granted tree may point at Android/, Android/data/ or the game's own folder
                    if (Intrinsics.areEqual(root.getName(), "data")) {
                        DocumentFile packageDir = root.findFile(packageName);
                        if (packageDir == null) {
                            return images;
                        }
                        filesDir = packageDir.findFile("files");
                        if (filesDir == null) {
                            return images;
                        }
                    } else if (Intrinsics.areEqual(root.getName(), "Android")) {
                        DocumentFile dataDir = root.findFile("data");
                        if (dataDir == null) {
                            return images;
                        }
                        DocumentFile packageDir = dataDir.findFile(packageName);
                        if (packageDir == null) {
                            return images;
                        }
                        filesDir = packageDir.findFile("files");
                        if (filesDir == null) {
                            return images;
                        }
                    } else {
                        DocumentFile foundFilesDir = root.findFile("files");
                        filesDir = foundFilesDir != null ? foundFilesDir : root;
                    }
                    // Images are collected only from ImageCache and copied into the File passed as
                    // extra, keeping their relative paths.
                    DocumentFile imageCacheDir = filesDir.findFile("ImageCache");
                    if (imageCacheDir != null) {
                        collectModImages((File) this.extra, context2, images, imageCacheDir, "");
                    }
                }
                return images;
        }
    }
}
