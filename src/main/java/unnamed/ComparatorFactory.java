package unnamed;

import java.util.Comparator;

/** 3: custom mods, newest (highest id) first. */
public final class ComparatorFactory implements Comparator<ModFile> {
    public final int kind;

    public ComparatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ModFile a, ModFile b) {
        // Comparing b before a sorts in descending order. Integer.compare cannot overflow as a
        // subtraction could. kind is not read.
        return Integer.compare(b.id, a.id);
    }
}
