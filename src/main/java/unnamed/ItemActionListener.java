package unnamed;

import android.view.View;

/** A mod card's install button (0) and the card itself (1): both hand the mod to the list's action. */
public final class ItemActionListener implements View.OnClickListener {
    public final MultiTypeCardAdapter adapter;
    public final ModDetail mod;
    public final int index;

    public ItemActionListener(MultiTypeCardAdapter adapter, ModDetail mod, int index) {
        this.adapter = adapter;
        this.mod = mod;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // index is not read, so the install button and the card both do the same thing.
        adapter.listener.invoke(mod);
    }
}
