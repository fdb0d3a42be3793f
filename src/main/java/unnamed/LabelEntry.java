/*
 * Immutable label record with an id, a level and a priority. The two constructors take their
 * arguments in different orders, and the three-argument one fixes priority at -1.
 */
package unnamed;

public final class LabelEntry {
    public final int id;
    public final String label;
    public final int level;
    public final int priority;

    public LabelEntry(String label, int id, int level) {
        this.label = label;
        this.id = id;
        this.level = level;
        this.priority = -1;
    }

    public LabelEntry(int id, int level, String label, int priority) {
        this.label = label;
        this.id = id;
        this.level = level;
        this.priority = priority;
    }

}
