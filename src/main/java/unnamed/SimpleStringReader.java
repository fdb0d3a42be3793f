package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads one stream of a process into a list, line by line, on its own thread. Odd kinds read
 * standard output, even kinds standard error.
 */
public final class SimpleStringReader implements Runnable {
    public final Process process;
    public final List<String> lines;
    public final int kind;

    public SimpleStringReader(Process process, List<String> lines, int kind) {
        this.process = process;
        this.lines = lines;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Odd kinds read stdout, so kind 1 does; closing the reader also closes the stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(kind % 2 == 1 ? process.getInputStream() : process.getErrorStream()))) {
            String line;
            // A read error ends the loop quietly, and lines read so far stay in the list.
            while ((line = reader.readLine()) != null) {
                // Locked per line so two readers can fill one list; anyone reading it while they
                // run should lock it too.
                synchronized (lines) {
                    lines.add(line);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
