/*
 * Runs one of four suspendable jobs, chosen by a branch number fixed at construction and carried
 * into every copy. Branches 0 and 1 dismiss a dialog and pass a command result's isSuccess outcome
 * to an activity as a success or failure message. Branches 2 and 3 copy each listed local file
 * into a target document opened from a Uri, under a path built from the package name. They return
 * a Boolean that is true when at least one file was copied. create builds a fresh instance with
 * the same five values for a new continuation, and invoke runs that copy's invokeSuspend, so no
 * field of an instance is ever changed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.ModListActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InstallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job and so the types expected in the other fields. Branches 0 and 1 take a
     * dialog, a command result and an activity, and branch 2 takes a list activity, a Uri, a path
     * list and a mod detail. Any other value takes a context, a Uri, a path list and a prefix
     * string.
     */
    public final int branch;
    public final Object owner;
    public final Object operation;
    public final Object target;
    public final String packageName;
    public final Object extra;

    /**
     * The arity 2 given to the superclass matches the two arguments invoke receives, the scope and
     * the continuation.
     */
    public InstallCoroutine(Object owner, Object operation, Object target, String packageName, Object extra, Continuation continuation, int branch) {
        super(2, continuation);
        this.branch = branch;
        this.owner = owner;
        this.operation = operation;
        this.target = target;
        this.packageName = packageName;
        this.extra = extra;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int branch = this.branch;
        Object extra = this.extra;
        Object target = this.target;
        Object operation = this.operation;
        Object owner = this.owner;
        // The casts check each stored value against the type its branch expects, so a mismatched
        // value fails here with ClassCastException before any work starts.
        switch (branch) {
            case 0:
                return new InstallCoroutine((AppDialog) owner, (ShellCommandResult) operation, (CustomModGalleryActivity) target, this.packageName, (String) extra, continuation, 0);
            case 1:
                return new InstallCoroutine((AppDialog) owner, (ShellCommandResult) operation, (KeoHistoryActivity) target, this.packageName, (String) extra, continuation, 1);
            case 2:
                return new InstallCoroutine((ModListActivity) owner, (Uri) operation, (List) target, this.packageName, (ModDetail) extra, continuation, 2);
            default:
                return new InstallCoroutine((Context) owner, (Uri) operation, (List) target, this.packageName, (String) extra, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int branch = this.branch;
        Unit unitValue = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        // Branches 0 and 1 drop what invokeSuspend returns and hand back Unit, while 2 and 3 pass
        // on its Boolean copy result.
        switch (branch) {
            case 0:
                ((InstallCoroutine) create(scope, continuation)).invokeSuspend(unitValue);
                return unitValue;
            case 1:
                ((InstallCoroutine) create(scope, continuation)).invokeSuspend(unitValue);
                return unitValue;
            case 2:
                return ((InstallCoroutine) create(scope, continuation)).invokeSuspend(unitValue);
            default:
                return ((InstallCoroutine) create(scope, continuation)).invokeSuspend(unitValue);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int branch = this.branch;
        Unit unitValue = Unit.INSTANCE;
        Object extra = this.extra;
        Object target = this.target;
        Object operation = this.operation;
        String packageName = this.packageName;
        Object owner = this.owner;
        switch (branch) {
            case 0:
                ResultThrower.throwOnFailure(result);
                ((AppDialog) owner).dismiss();
                boolean installed = ((ShellCommandResult) operation).isSuccess();
                CustomModGalleryActivity activity = (CustomModGalleryActivity) target;
                // The package name goes to the activity with either message, whether or not the
                // command succeeded.
                if (installed) {
                    String message = "Đã cài đặt Mod Tùy Chọn thành công! ✨";
                    activity.showInstallResult(true, message, packageName);
                } else {
                    String message = "Shizuku không thể ghi vào thư mục game. Vui lòng kiểm tra lại quyền!";
                    activity.showInstallResult(false, message, packageName);
                }
                return unitValue;
            case 1:
                ResultThrower.throwOnFailure(result);
                ((AppDialog) owner).dismiss();
                boolean keoInstalled = ((ShellCommandResult) operation).isSuccess();
                KeoHistoryActivity historyActivity = (KeoHistoryActivity) target;
                // Only the failure dialog gets the extra string as its log text; on success null
                // is passed in its place.
                if (keoInstalled) {
                    historyActivity.showResultDialog(true, "Đã cài đặt Keo Mod thành công! ✨", null, packageName);
                } else {
                    String logMsg = (String) extra;
                    historyActivity.showResultDialog(false, "Shizuku không thể ghi vào thư mục game. Vui lòng kiểm tra lại quyền!", logMsg, packageName);
                }
                return unitValue;
            case 2:
                ModListActivity listActivity = (ModListActivity) owner;
                ResultThrower.throwOnFailure(result);
                int copied;
                // Any Exception inside this block ends the loop at once and reports false, even if
                // earlier files were already copied.
                try {
                    SafDocument documentFile = SafDocument.fromUri(listActivity, (Uri) operation);
                    Iterator iterator = ((List) target).iterator();
                    copied = 0;
                    while (iterator.hasNext()) {
                        String path = (String) iterator.next();
                        File file = new File(path);
                        // Entries that are not existing regular files, such as folders or missing
                        // paths, are skipped without being counted.
                        if (file.isFile()) {
                            // Path of the file relative to the game's data folder
                            String relativePath;
                            // The first match wins: a path holding "/<package>/" is cut after that
                            // segment, otherwise a path holding "/files/" keeps a leading
                            // "files/", otherwise the path is taken relative to the extraction
                            // folder below.
                            if (StringUtils.contains(path, "/" + packageName + "/", false)) {
                                relativePath = StringUtils.substringAfter(path, "/" + packageName + "/");
                            } else if (StringUtils.contains(path, "/files/", false)) {
                                relativePath = "files/" + StringUtils.substringAfter(path, "/files/");
                            } else {
                                // Rebuilds the extraction folder from the external cache, or from
                                // the internal cache when no external one exists, plus
                                // "mod_extract_" and the base name of the mod's path. An empty
                                // base name leaves the cache folder itself.
                                String baseName = FileUtils.getBaseName(new File(((ModDetail) extra).path));
                                File externalCacheDir = listActivity.getExternalCacheDir();
                                if (externalCacheDir == null) {
                                    externalCacheDir = listActivity.getCacheDir();
                                }
                                if (baseName.length() > 0) {
                                    externalCacheDir = new File(externalCacheDir, "mod_extract_".concat(baseName));
                                }
                                String absolutePath = externalCacheDir.getAbsolutePath();
                                String extractedPath = StringUtils.substringAfter(path, absolutePath);
                                if (StringUtils.contains(extractedPath, "/files/", false)) {
                                    relativePath = "files/" + StringUtils.substringAfter(extractedPath, "/files/");
                                } else {
                                    // Drops the leading slash so the result can be joined under
                                    // the target root.
                                    relativePath = StringUtils.trimPrefix(extractedPath, "/");
                                }
                            }
                            // The prefix depends on the target's root name: "data" needs
                            // "<package>/", "Android" needs "data/<package>/", and any other root
                            // keeps the path unchanged. Example: "files/a.txt" for package "pkg"
                            // under root "Android" becomes "data/pkg/files/a.txt".
                            if (Checks.areEqual(documentFile.getRootName(), "data")) {
                                relativePath = packageName + "/" + relativePath;
                            } else if (Checks.areEqual(documentFile.getRootName(), "Android")) {
                                relativePath = "data/" + packageName + "/" + relativePath;
                            }
                            // An empty path is never copied, and the counter rises only when the
                            // copy reports success.
                            if (relativePath.length() > 0 && ModListActivity.copyFileToDocument(listActivity, file, documentFile, relativePath)) {
                                copied++;
                                // Cuts off everything up to "<package>/" so the package segment is
                                // not doubled in the scanned path. Example: for
                                // "data/pkg/files/a.txt" and package "pkg", packageAt is 5, so the
                                // substring starts at 5 + 3 + 1 = 9 and the scanned path ends in
                                // "Android/data/pkg/files/a.txt".
                                int packageAt = relativePath.indexOf(packageName + "/");
                                ModUrlUtils.helper.scanFile(listActivity, "/storage/emulated/0/Android/data/" + packageName + "/" + (packageAt >= 0 ? relativePath.substring(packageAt + packageName.length() + 1) : relativePath));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Extracted files are cleaned up on every exit: after a caught Exception,
                    // before a rethrown Throwable, and after normal completion.
                    FileUtils.cleanupExtracted(listActivity);
                    return Boolean.FALSE;
                } catch (Throwable th) {
                    FileUtils.cleanupExtracted(listActivity);
                    throw th;
                }
                boolean anyCopied = copied > 0;
                FileUtils.cleanupExtracted(listActivity);
                return Boolean.valueOf(anyCopied);
            default:
                Context context = (Context) owner;
                ResultThrower.throwOnFailure(result);
                try {
                    SafDocument targetDocument = SafDocument.fromUri(context, (Uri) operation);
                    int count = 0;
                    for (Object next : (List) target) {
                        String sourcePath = (String) next;
                        File sourceFile = new File(sourcePath);
                        if (sourceFile.isFile()) {
                            String relative;
                            if (StringUtils.contains(sourcePath, "/" + packageName + "/", false)) {
                                relative = StringUtils.substringAfter(sourcePath, "/" + packageName + "/");
                            } else if (StringUtils.contains(sourcePath, "/files/", false)) {
                                relative = "files/" + StringUtils.substringAfter(sourcePath, "/files/");
                            } else {
                                // Unlike branch 2, the fallback cuts the path after the prefix
                                // string given as the extra value rather than after a cache
                                // folder, and no cleanup follows.
                                String rest = StringUtils.substringAfter(sourcePath, (String) extra);
                                if (StringUtils.contains(rest, "/files/", false)) {
                                    relative = "files/" + StringUtils.substringAfter(rest, "/files/");
                                } else {
                                    relative = StringUtils.trimPrefix(rest, "/");
                                }
                            }
                            String documentPath;
                            // Applies the same root-based prefixes as branch 2 but keeps the
                            // unprefixed relative path apart, so the scan below can use it
                            // directly.
                            if (Checks.areEqual(targetDocument.getRootName(), "data")) {
                                documentPath = packageName + "/" + relative;
                            } else if (Checks.areEqual(targetDocument.getRootName(), "Android")) {
                                documentPath = "data/" + packageName + "/" + relative;
                            } else {
                                documentPath = relative;
                            }
                            if (documentPath.length() > 0 && ModListActivity.copyFileToDocument(context, sourceFile, targetDocument, documentPath)) {
                                count++;
                                ModUrlUtils.helper.scanFile(context, "/storage/emulated/0/Android/data/" + packageName + "/" + relative);
                            }
                        }
                    }
                    return Boolean.valueOf(count > 0);
                } catch (Exception e) {
                    // Any failure yields false, including one that comes after several files were
                    // copied.
                    return Boolean.FALSE;
                }
        }
    }
}
