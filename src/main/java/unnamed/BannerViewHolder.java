package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nxtool.vn.R;

/** Row of item_banner_mod. */
public final class BannerViewHolder extends ViewWrapper {
    public final ImageView previewImage;
    public final TextView nameText;
    public final TextView infoText;
    public final View actionView;

    /**
     * Each view is looked up once per row and kept for rebinding. An id missing from the layout
     * leaves its field null.
     */
    public BannerViewHolder(View itemView) {
        super(itemView);
        previewImage = itemView.findViewById(R.id.previewImage);
        nameText = itemView.findViewById(R.id.nameText);
        infoText = itemView.findViewById(R.id.infoText);
        actionView = itemView.findViewById(R.id.actionView);
    }
}
