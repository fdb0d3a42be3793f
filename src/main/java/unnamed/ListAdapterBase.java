package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters; their rows are ViewWrappers. */
public abstract class ListAdapterBase extends RecyclerView.Adapter<ViewWrapper> {
}
