package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nxtool.vn.R;

/** Row of item_keo_history. */
public final class ViewHost extends ViewWrapper {
    public final View container;
    public final ImageView imageView;
    public final TextView gameText;
    public final TextView dateText;
    public final TextView statusText;
    public final View actionView;

    public ViewHost(View itemView) {
        super(itemView);
        // findViewById gives null for an id the row layout lacks. Each such field then stays null,
        // so the layout must keep all six ids.
        container = itemView.findViewById(R.id.container);
        imageView = itemView.findViewById(R.id.imageView);
        gameText = itemView.findViewById(R.id.gameText);
        dateText = itemView.findViewById(R.id.dateText);
        statusText = itemView.findViewById(R.id.statusText);
        actionView = itemView.findViewById(R.id.actionView);
    }
}
