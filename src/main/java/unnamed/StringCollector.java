/*
 * Kotlin one-argument function that appends each String it receives to a caller-supplied list and
 * returns Unit. Every kind, 0 through 9 and any other value, takes the same path, so kind never
 * changes the behaviour.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringCollector implements Function1 {
    public final int kind;
    /**
     * The list is the caller's own object, so additions show up for whoever passed it in.
     */
    public final ArrayList list;

    public StringCollector(ArrayList list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object item) {
        int kind = this.kind;
        Unit unitValue = Unit.INSTANCE;
        // A non-String item throws ClassCastException here; null passes the cast and is appended.
        String value = (String) item;
        ArrayList list = this.list;
        switch (kind) {
            case 0:
                list.add(value);
                return unitValue;
            case 1:
                list.add(value);
                return unitValue;
            case 2:
                list.add(value);
                return unitValue;
            case 3:
                list.add(value);
                return unitValue;
            case 4:
                list.add(value);
                return unitValue;
            case 5:
                list.add(value);
                return unitValue;
            case 6:
                list.add(value);
                return unitValue;
            case 7:
                list.add(value);
                return unitValue;
            case 8:
                list.add(value);
                return unitValue;
            case 9:
                list.add(value);
                return unitValue;
            default:
                list.add(value);
                return unitValue;
        }
    }
}
