package unnamed;

import java.util.ArrayList;

/**
 * Root access through the device's su. Root counts as available when su runs a command as uid 0;
 * the answer is kept for the process. installTracker records every file an install writes.
 */
public final class RootShellHelper {
    public static final ModUrlUtils installTracker = ModUrlUtils.helper;
    public static Boolean rootAvailable;

    public static synchronized boolean isRootAvailable() {
        // Cached after the first check, failures included: nothing retries until the process
        // restarts.
        if (rootAvailable == null) {
            boolean granted;
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id -u"});
                ArrayList<String> out = new ArrayList<>();
                // Reads stdout to its end on this thread before waitFor, so this blocks until su
                // exits.
                new SimpleStringReader(process, out, 1).run();
                // Both are required: exit code 0 and an output line exactly "0", root's uid.
                granted = process.waitFor() == 0 && out.contains("0");
            } catch (Exception e) {
                // A device without su throws from exec, which counts as no root.
                granted = false;
            }
            rootAvailable = granted;
        }
        return rootAvailable;
    }
}
