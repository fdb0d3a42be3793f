package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Probes for a working root shell. */
public final class ProbeUtils {
    /** Runs "id" through su; true when it answers as uid 0. A missing or refusing su gives false. */
    public static boolean isRootGranted() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            // Only the first line of output is checked.
            String output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            // Both are needed: exit code 0 and uid=0 in that line. A su that runs but does not
            // give root returns false.
            return process.waitFor() == 0 && output != null && output.contains("uid=0");
        } catch (Exception e) {
            return false;
        }
    }
}
