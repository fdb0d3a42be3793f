package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base row holder of the app's list adapters. */
public abstract class ViewWrapper extends RecyclerView.ViewHolder {
    /**
     * RecyclerView.ViewHolder refuses a null itemView, so every row must be inflated first.
     */
    public ViewWrapper(View itemView) {
        super(itemView);
    }
}
