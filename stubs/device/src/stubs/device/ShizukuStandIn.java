/*
 * Device stand-in: the Shizuku service (a device app that can't run here). A binder answering
 * what the real Shizuku API (dev.rikka.shizuku 13.1.5) asks: version, uid, permission check and
 * request (the answer goes to the app's registered listeners through the API), and newProcess,
 * which runs the command with this machine's sh. install() hands it to the API the way Shizuku's
 * own provider does (Shizuku.onBinderReceived); remove() takes it away again. Tests choose
 * whether it is present (install/remove), granted (granted) and what a request answers (allow).
 */
package stubs.device;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;

public final class ShizukuStandIn extends IShizukuService.Stub {
    public static final int VERSION = 13;
    /** Shizuku running through adb has the shell uid. */
    public static final int UID = 2000;

    public volatile boolean granted;
    public volatile boolean allow = true;
    private IShizukuApplication application;

    public static ShizukuStandIn install(boolean granted) {
        ShizukuStandIn service = new ShizukuStandIn();
        service.granted = granted;
        Shizuku.onBinderReceived(service, "com.nxtool.vn");
        return service;
    }

    /** Gone, as after a restart of a device without it: the API's cached grant is answered "no" first. */
    public static void remove() {
        install(false);
        Shizuku.onBinderReceived(null, "com.nxtool.vn");
    }

    @Override
    public void attachApplication(IShizukuApplication app, Bundle args) throws android.os.RemoteException {
        application = app;
        Bundle reply = new Bundle();
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, UID);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, VERSION);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, 0);
        reply.putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, "u:r:shell:s0");
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted);
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false);
        app.bindApplication(reply);
    }

    @Override public int getVersion() { return VERSION; }
    @Override public int getUid() { return UID; }
    @Override public int checkPermission(String permission) { return 0; }
    @Override public boolean checkSelfPermission() { return granted; }
    @Override public boolean shouldShowRequestPermissionRationale() { return false; }
    @Override public String getSELinuxContext() { return "u:r:shell:s0"; }

    /** The user's answer to the permission dialog is `allow`; it reaches the app's listeners. */
    @Override
    public void requestPermission(int requestCode) throws android.os.RemoteException {
        granted = allow;
        Bundle data = new Bundle();
        data.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, allow);
        application.dispatchRequestPermissionResult(requestCode, data);
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) {
        return new RemoteProcess(cmd, dir);
    }

    @Override public String getSystemProperty(String name, String defaultValue) { return defaultValue; }
    @Override public void setSystemProperty(String name, String value) { }
    @Override public int addUserService(IShizukuServiceConnection conn, Bundle options) { return -1; }
    @Override public int removeUserService(IShizukuServiceConnection conn, Bundle options) { return -1; }
    @Override public void exit() { }
    @Override public void attachUserService(IBinder binder, Bundle options) { }
    @Override public void dispatchPackageChanged(android.content.Intent intent) { }
    @Override public boolean isHidden(int uid) { return false; }
    @Override public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) { }
    @Override public int getFlagsForUid(int uid, int mask) { return 0; }
    @Override public void updateFlagsForUid(int uid, int mask, int value) { }

    /**
     * A process run by sh. Robolectric's pipes are plain files, so the command runs to its end the
     * first time its output or exit code is asked for, reading what was written to its input.
     */
    static final class RemoteProcess extends IRemoteProcess.Stub {
        private final String[] cmd;
        private final String dir;
        private final File stdin, stdout, stderr;
        private Integer exitCode;

        RemoteProcess(String[] cmd, String dir) {
            this.cmd = cmd;
            this.dir = dir;
            try {
                stdin = File.createTempFile("shizuku-in", null);
                stdout = File.createTempFile("shizuku-out", null);
                stderr = File.createTempFile("shizuku-err", null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private synchronized int run() {
            if (exitCode == null) {
                try {
                    ProcessBuilder builder = new ProcessBuilder(cmd).redirectInput(stdin).redirectOutput(stdout).redirectError(stderr);
                    if (dir != null) builder.directory(new File(dir));
                    exitCode = builder.start().waitFor();
                } catch (Exception e) {
                    exitCode = 127;
                }
            }
            return exitCode;
        }

        private static ParcelFileDescriptor open(File file, int mode) {
            try {
                return ParcelFileDescriptor.open(file, mode);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public ParcelFileDescriptor getOutputStream() { return open(stdin, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE); }
        @Override public ParcelFileDescriptor getInputStream() { run(); return open(stdout, ParcelFileDescriptor.MODE_READ_ONLY); }
        @Override public ParcelFileDescriptor getErrorStream() { run(); return open(stderr, ParcelFileDescriptor.MODE_READ_ONLY); }
        @Override public int waitFor() { return run(); }
        @Override public int exitValue() { return run(); }
        @Override public void destroy() { }
        @Override public boolean alive() { return exitCode == null; }
        @Override public boolean waitForTimeout(long timeout, String unit) { run(); return true; }
    }
}
