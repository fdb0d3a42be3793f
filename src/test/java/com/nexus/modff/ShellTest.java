package com.nexus.modff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.ShizukuStandIn;
import unnamed.RootShellHelper;
import unnamed.ShellCommandResult;
import unnamed.ShellExecutor;

/** Issue 6: ShellExecutor's commands through root (su) and through the Shizuku stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @After
    public void tearDown() {
        RootShellHelper.rootAvailable = null;
        ShizukuStandIn.remove();
    }

    static String run(String command) {
        ShellCommandResult result = ShellExecutor.runCommand(command);
        // stdout and stderr print as lists with one element per line, so a result reads like "3
        // [0] [oops]".
        return result.exitCode + " " + result.stdout + " " + result.stderr;
    }

    @Test
    public void commandThroughRootThenShizuku() {
        RootShellHelper.rootAvailable = null;
        // Exit code, stdout and stderr must come back separately: exit 3, uid 0 on stdout, "oops"
        // on stderr.
        assertEquals("3 [0] [oops]", run("id -u; echo oops >&2; exit 3"));

        RootShellHelper.rootAvailable = false;
        ShizukuStandIn.remove();
        assertFalse(ShellExecutor.isShizukuOrRootAvailable());
        assertEquals(-1, ShellExecutor.runCommand("true").exitCode);
        ShizukuStandIn.install(false);
        assertFalse(ShellExecutor.hasShizukuPermission());
        ShizukuStandIn.install(true);
        assertTrue(ShellExecutor.hasShizukuPermission());
        // With Shizuku permission granted, the output must still split cleanly: two stdout lines
        // "a" and "b", stderr "err", exit 4.
        assertEquals("4 [a, b] [err]", run("printf 'a\\nb\\n'; echo err >&2; exit 4"));
    }

    /** An Android 10 device without root runs sh itself: more error output than a pipe holds must not stall it. */
    @Test
    public void largeErrorOutputDoesNotStall() throws Exception {
        RootShellHelper.rootAvailable = false;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a shared static, so the finally block puts the old value back for later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            CompletableFuture<ShellCommandResult> big = new CompletableFuture<>();
            // If the command stalls, get() times out and fails the test instead of hanging it. As
            // a daemon thread, a stuck command cannot keep the JVM alive.
            Thread thread = new Thread(() -> big.complete(ShellExecutor.runCommand("seq 20000 >&2; echo done")));
            thread.setDaemon(true);
            thread.start();
            ShellCommandResult result = big.get(60, TimeUnit.SECONDS);
            // seq writes 20000 stderr lines, and every one must be captured.
            assertEquals("[done] 20000", result.stdout + " " + result.stderr.size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
