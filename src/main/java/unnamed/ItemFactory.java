/*
 * Builds an item chosen by the type given at construction: 0 yields an EmailItem, any other value
 * an EmailItem2, each given this factory.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ItemFactory extends Lambda {

    public final int type;

    public ItemFactory(int type) {
        super(0);
        this.type = type;
    }

    public final AbstractItem createItem() {
        switch (this.type) {
            case 0:
                return new EmailItem(this);
            default:
                return new EmailItem2(this);
        }
    }
}
