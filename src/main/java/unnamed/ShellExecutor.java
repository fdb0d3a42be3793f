package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rikka.shizuku.Shizuku;

/**
 * Handles shell command execution with root/Shizuku fallback
 */
public abstract class ShellExecutor {

    public static ShellCommandResult runCommand(String command) {
        return RootShellHelper.isRootAvailable()
            ? runWithRoot(command)
            : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? runWithShizuku(command)
                : runWithNormalShell(command);
    }

    private static ShellCommandResult runWithRoot(String command) {
        try {
            String[] args = {"su", "-c", command};
            Process process = Runtime.getRuntime().exec(args);
            ArrayList<String> stdout = new ArrayList<>();
            ArrayList<String> stderr = new ArrayList<>();

            Thread outThread = new Thread(new SimpleStringReader(process, stdout, 1));
            Thread errThread = new Thread(new SimpleStringReader(process, stderr, 2));
            outThread.start(); errThread.start();

            int exitCode = process.waitFor();
            outThread.join(1000); errThread.join(1000);
            
            return new ShellCommandResult(exitCode, stdout, stderr);
        } catch (Exception e) {
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Root Exception: " + e.getMessage()));
        }
    }

    private static ShellCommandResult runWithNormalShell(String command) {
        try {
            String[] args = {"sh", "-c", command};
            Process process = Runtime.getRuntime().exec(args);
            ArrayList<String> stdout = new ArrayList<>();
            ArrayList<String> stderr = new ArrayList<>();
            
            // Standard error is read on its own thread, so a full error pipe can't stall the command
            Thread errThread = new Thread(new SimpleStringReader(process, stderr, 2));
            errThread.start();
            BufferedReader outReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                CoroutineBuilders.forEachLine(outReader, new StringCollector(stdout, 5));
            } catch (Throwable t) {
                CloseableHelper.closeFinally(outReader, t);
                throw t;
            }
            outReader.close();
            errThread.join();
            
            int exitCode = process.waitFor();
            return new ShellCommandResult(exitCode, stdout, stderr);
        } catch (Exception e) {
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Exception: " + e.getMessage()));
        }
    }

    private static ShellCommandResult runWithShizuku(String command) {
        // Check if Shizuku binder is ready first
        try {
            if (!Shizuku.pingBinder()) {
                return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Shizuku binder not ready - service not started or died"));
            }
        } catch (Exception e) {
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Shizuku not available: " + e.getMessage()));
        }

        try {
            Method newProcess = findNewProcessMethod();
            Object[] args;
            int paramCount = newProcess.getParameterTypes().length;

            if (paramCount == 2) args = new Object[]{new String[]{"sh", "-c", command}, null};
            else if (paramCount == 3) args = new Object[]{new String[]{"sh", "-c", command}, null, null};
            else args = new Object[]{new String[]{"sh", "-c", command}};

            Process process = (Process) newProcess.invoke(null, args);

            ArrayList<String> stdout = new ArrayList<>();
            ArrayList<String> stderr = new ArrayList<>();

            // Standard error is read on its own thread, so a full error pipe can't stall the command
            Thread errThread = new Thread(new SimpleStringReader(process, stderr, 4));
            errThread.start();
            BufferedReader outReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                CoroutineBuilders.forEachLine(outReader, new StringCollector(stdout, 7));
            } catch (Throwable t) {
                CloseableHelper.closeFinally(outReader, t);
                throw t;
            }
            outReader.close();
            errThread.join();

            int exitCode = process.waitFor();

            return new ShellCommandResult(exitCode, stdout, stderr);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps the real exception
            Throwable realException = e.getCause() != null ? e.getCause() : e;
            String errorMsg = "Shizuku command failed: " + realException.getClass().getSimpleName() + " - " + realException.getMessage();
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of(errorMsg));
        } catch (NoSuchMethodException e) {
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Reflection failed - Shizuku.newProcess() not found: " + e.getMessage()));
        } catch (Exception e) {
            String errorMsg = "Shizuku execution failed: " + e.getClass().getSimpleName() + " - " + e.getMessage();
            e.printStackTrace(); // Also log to console for debugging
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of(errorMsg));
        }
    }

    public static Method findNewProcessMethod() throws NoSuchMethodException {
        List<String> classNames = ListUtils.of("rikka.shizuku.Shizuku", "rikka.shizuku.ShizukuApi");
        StringBuilder errors = new StringBuilder();

        for (String className : classNames) {
            try {
                Class<?> clazz = Class.forName(className);
                Method[] methods = clazz.getDeclaredMethods();
                
                ArrayList<Method> filtered = new ArrayList<>();
                for (Method method : methods) {
                    if (ObjectHelpers.areEqual(method.getName(), "newProcess")) filtered.add(method);
                }
                Method found = (Method) CollectionUtils.firstOrNull(CollectionUtils.sortedWith(filtered, new MethodComparator(9)));

                if (found != null) {
                    found.setAccessible(true);
                    return found;
                }
            } catch (Exception e) {
                errors.append(className).append(": ").append(e.getMessage()).append(", ");
            }
        }
        throw new NoSuchMethodException("[Build 10:05] Shizuku.newProcess not found. Try: " + errors);
    }

    public static ShellCommandResult writeFileAsRoot(String path, byte[] data) {
        boolean useRoot = RootShellHelper.isRootAvailable();
        try {
            Process process;
            if (useRoot) {
                // Remove any existing file, write stdin into it and make it world-writable.
                // Paths are quoted so spaces or shell characters in file names can't break the command.
                String cmd = "rm -f " + shellQuote(path) + " 2>/dev/null; cat > " + shellQuote(path) + "; chmod 666 " + shellQuote(path) + " 2>/dev/null" ;
                // Like the Shizuku branch, create the file's folder when the game has not made it yet.
                cmd = "mkdir -p " + shellQuote(new File(path).getParent()) + " 2>/dev/null; " + cmd;
                process = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd});
            } else {
                if (!hasShizukuPermission()) return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Shizuku permission not granted"));
                
                // Shizuku: replace a file blocking the parent dir, create it, then write the target
                File file = new File(path);
                String parentDir = file.getParent();
                StringBuilder cmdBuilder = new StringBuilder();
                if (parentDir != null) {
                     cmdBuilder.append("[ -f ").append(shellQuote(parentDir)).append(" ] && rm -f ").append(shellQuote(parentDir)).append(" 2>/dev/null; ");
                     cmdBuilder.append("mkdir -p ").append(shellQuote(parentDir)).append(" 2>/dev/null; ");
                }
                cmdBuilder.append("[ -d ").append(shellQuote(path)).append(" ] && rm -rf ").append(shellQuote(path)).append(" 2>/dev/null; ");
                cmdBuilder.append("rm -f ").append(shellQuote(path)).append(" 2>/dev/null; ");
                cmdBuilder.append("cat > ").append(shellQuote(path)).append("; ");
                cmdBuilder.append("chmod 666 ").append(shellQuote(path)).append(" 2>/dev/null");

                Method newProcess = findNewProcessMethod();
                Object[] args;
                int paramCount = newProcess.getParameterTypes().length;
                if (paramCount == 2) args = new Object[]{new String[]{"sh", "-c", cmdBuilder.toString()}, null};
                else if (paramCount == 3) args = new Object[]{new String[]{"sh", "-c", cmdBuilder.toString()}, null, null};
                else args = new Object[]{new String[]{"sh", "-c", cmdBuilder.toString()}};
                
                process = (Process) newProcess.invoke(null, args);
            }

            OutputStream os = process.getOutputStream();
            try {
                os.write(data);
                os.flush();
            } catch (Throwable t) {
                CloseableHelper.closeFinally(os, t);
                throw t;
            }
            os.close();

            ArrayList<String> stdout = new ArrayList<>();
            ArrayList<String> stderr = new ArrayList<>();
            Thread outThread = new Thread(new SimpleStringReader(process, stdout, useRoot ? 3 : 5));
            Thread errThread = new Thread(new SimpleStringReader(process, stderr, useRoot ? 4 : 6));
            outThread.start(); errThread.start();

            int exitCode = process.waitFor();
            outThread.join(1000); errThread.join(1000);
            return new ShellCommandResult(exitCode, stdout, stderr);
        } catch (Exception e) {
            return new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of((useRoot ? "Root Inject Exception: " : "Injection error: ") + e.getMessage()));
        }
    }

    // Wraps a value in single quotes for sh, escaping embedded single quotes.
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    // Returns true if any segment of the path refers to a parent directory.
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if (segment.equals("..")) return true;
        }
        return false;
    }

    public static ResultWithLog installZipMod(Context context, String zipFileName, String targetPath) {
        StringBuilder log = new StringBuilder("╔═══════════════════════════════════════╗\n║   ZIP MOD INSTALLATION (FILE)         ║\n╠═══════════════════════════════════════╣\n");
        log.append("║ ZIP: ").append(zipFileName).append('\n');
        log.append("║ Target: ").append(targetPath).append('\n');
        log.append("╚═══════════════════════════════════════╝\n\n");
        try {
            log.append("[STEP 1] EXTRACTING ZIP").append('\n');
            log.append("─────────────────────────────────────────").append('\n');
            
            List<String> extracted = FileUtils.extractZip(context, zipFileName);
            return installExtractedFiles(context, targetPath, extracted, log);
        } catch (Exception e) {
            log.append('\n').append("💥 EXCEPTION: " + e.getMessage()).append('\n');
            return new ResultWithLog(new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Exception: " + e.getMessage())), log.toString());
        }
    }

    public static boolean isShizukuOrRootAvailable() {
        if (RootShellHelper.isRootAvailable()) return true;
        try { return Shizuku.pingBinder(); } catch (Exception e) { return false; }
    }

    public static boolean hasShizukuPermission() {
        if (RootShellHelper.isRootAvailable()) return true;
        try {
            if (!isShizukuOrRootAvailable()) return false;
            return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) { return false; }
    }

    public static ResultWithLog installExtractedFiles(Context context, String targetPath, List<String> extractedFiles, StringBuilder log) {
        try {
            if (extractedFiles.isEmpty()) {
                log.append("❌ ZIP extraction failed!").append('\n');
                return new ResultWithLog(new ShellCommandResult(201, EmptyItems.INSTANCE, SingletonLists.of("ZIP extraction failed")), log.toString());
            }
            log.append("✅ Extracted " + extractedFiles.size() + " files").append('\n'); log.append('\n');
            
            int successCount = 0, failCount = 0;
            log.append("[STEP 2] INSTALLING FILES").append('\n');
            log.append("─────────────────────────────────────────").append('\n');
            
            int index = 0;
            for (String extractedPath : extractedFiles) {
                index++;
                File extractedFile = new File(extractedPath);
                if (!extractedFile.isFile()) continue;

                log.append('\n').append("━━━ FILE " + index + "/" + extractedFiles.size() + " ━━━").append('\n');
                log.append("• Name: " + extractedFile.getName()).append('\n');
                log.append("• Size: " + extractedFile.length() + " bytes").append('\n');

                // Logic to construct final path
                String finalTargetPath;
                // 1) Preserve explicit folder-prefixed paths like 'com.package/...' if present inside the zip path
                String pkgMarker = "/" + targetPath + "/";
                if (StringUtils.contains(extractedPath, pkgMarker, false)) {
                    String rel = StringUtils.substringAfter(extractedPath, pkgMarker);
                    finalTargetPath = targetPath + "/" + rel;
                } else if (StringUtils.contains(extractedPath, "/files/", false)) {
                    // If zip contains a 'files/' segment, try to map to package/files/...
                    String rel = StringUtils.substringAfter(extractedPath, "/files/");
                    finalTargetPath = targetPath + "/files/" + rel;
                } else {
                    // Generic mapping: produce targetRelativeFromZip relative to package/files/
                    String zipRel = StringUtils.substringAfter(StringUtils.substringAfter(extractedPath, "mod_extract_"), "/");
                    if (StringUtils.contains(zipRel, "/files/", false)) zipRel = StringUtils.substringAfterLast(zipRel, "/files/");
                    else if (StringUtils.contains(zipRel, "/com.dts.freefireth/", false)) zipRel = StringUtils.substringAfterLast(zipRel, "/com.dts.freefireth/");
                    else if (StringUtils.contains(zipRel, "/com.dts.freefiremax/", false)) zipRel = StringUtils.substringAfterLast(zipRel, "/com.dts.freefiremax/");
                    if (zipRel.startsWith("/")) finalTargetPath = targetPath + "/files" + zipRel;
                    else finalTargetPath = targetPath + "/files/" + zipRel;
                }

                if (hasParentSegment(finalTargetPath)) {
                    failCount++;
                    log.append("• Target Relative: " + finalTargetPath).append('\n');
                    log.append("❌ FAILED: entry path leaves target folder").append('\n');
                    continue;
                }

                String[] pathsToTry = new String[]{
                    "/storage/emulated/0/Android/data/" + finalTargetPath,
                    "/data/media/0/Android/data/" + finalTargetPath
                };
                List<String> targets = ListUtils.of(pathsToTry);
                log.append("• Target Relative: " + finalTargetPath).append('\n');

                boolean success = false;
                String successPath = "";
                String resultMessage = "";
                // API 30+: write through root/Shizuku; older versions copy directly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    byte[] data = FileHelpers.readBytes(extractedFile);
                    for (String candidate : targets) {
                        ShellCommandResult writeResult = writeFileAsRoot(candidate, data);
                        if (writeResult.isSuccess()) {
                            success = true;
                            successPath = candidate;
                            break;
                        }
                        resultMessage = CollectionUtils.joinToString(writeResult.stderr, "\n", null, 62);
                    }
                } else {
                    try {
                        File destination = new File(targets.get(0));
                        File parentDir = destination.getParentFile();
                        if (parentDir != null) parentDir.mkdirs();
                        FileHelpers.copyTo(extractedFile, destination);
                        successPath = targets.get(0);
                        success = true;
                    } catch (Exception e) {
                        resultMessage = e.getMessage();
                        if (resultMessage == null) resultMessage = "Direct copy failed";
                    }
                }

                if (success) {
                    RootShellHelper.installTracker.onFileInstalled(context, successPath);
                    successCount++;
                    log.append("✅ SUCCESS (" + successPath + ")").append('\n');
                } else {
                    failCount++;
                    log.append("❌ FAILED: " + resultMessage).append('\n');
                }
            }
            
            log.append('\n').append("[STEP 3] CLEANUP").append('\n');
            log.append("─────────────────────────────────────────").append('\n');
            FileUtils.cleanupExtracted(context);
            log.append("✅ Cleaned up extracted files").append('\n');

            // Also remove the target's ImageCache folder
            String imgCacheDir = "/storage/emulated/0/Android/data/" + targetPath + "/files/ImageCache";
            runCommand("rm -rf '" + imgCacheDir + "' 2>/dev/null");
            log.append('\n');
            log.append("╔═══════════════════════════════════════╗").append('\n');
            log.append("║            FINAL SUMMARY              ║").append('\n');
            log.append("╠═══════════════════════════════════════╣").append('\n');
            log.append("║ ✅ Success: " + successCount + " files").append('\n');
            log.append("║ ❌ Failed: " + failCount + " files").append('\n');
            log.append("╚═══════════════════════════════════════╝").append('\n');
            
            return new ResultWithLog(new ShellCommandResult(failCount == 0 ? 0 : 202, SingletonLists.of("Installed " + successCount + " files"), (failCount > 0) ? SingletonLists.of("Failed: " + failCount + " files") : EmptyItems.INSTANCE), log.toString());
        } catch (Exception e) {
            log.append('\n').append("💥 EXCEPTION: " + e.getMessage()).append('\n');
            return new ResultWithLog(new ShellCommandResult(-1, EmptyItems.INSTANCE, SingletonLists.of("Exception: " + e.getMessage())), log.toString());
        }
    }

    public static final int SUCCESS_CODE;

    static {
        SUCCESS_CODE = 0;
        ListUtils.of(new String[]{".md", ".gitkeep", ".lnk", ".txt", ".json", ".png", ".jpg", ".zip"});
        ListUtils.of(new String[]{"README", ".gitkeep", "STRUCTURE", "preview"});
    }
}
