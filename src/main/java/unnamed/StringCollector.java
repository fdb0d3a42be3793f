package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Appends each string it is invoked with to the shared list and returns the unit value.
 */
public final class StringCollector implements Function1 {
    public final int kind;
    public final ArrayList list;

    public StringCollector(ArrayList arrayList, int i) {
        this.kind = i;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unitValue = Unit.INSTANCE;
        String value = (String) obj;
        ArrayList arrayList = this.list;
        // Every kind, including unknown ones, behaves the same way. Non-String arguments throw
        // ClassCastException. A null argument is appended as null.
        switch (i) {
            case 0:
                arrayList.add(value);
                return unitValue;
            case 1:
                arrayList.add(value);
                return unitValue;
            case 2:
                arrayList.add(value);
                return unitValue;
            case 3:
                arrayList.add(value);
                return unitValue;
            case 4:
                arrayList.add(value);
                return unitValue;
            case 5:
                arrayList.add(value);
                return unitValue;
            case 6:
                arrayList.add(value);
                return unitValue;
            case 7:
                arrayList.add(value);
                return unitValue;
            case 8:
                arrayList.add(value);
                return unitValue;
            case 9:
                arrayList.add(value);
                return unitValue;
            default:
                arrayList.add(value);
                return unitValue;
        }
    }
}
