package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.nxtool.vn.R;

/** Row of item_custom_mod: status, config and the six slot items. */
public final class ModViewHolder extends ViewWrapper {
    /**
     * Each of the six slots is an image and text pair, in the order toc, matna, trangTriMat, ao,
     * quan, giay.
     */
    public final TextView titleText;
    public final TextView gameText;
    public final MaterialCardView statusCard;
    public final TextView statusText;
    public final TextView configText;
    public final ImageView tocImage;
    public final TextView tocText;
    public final ImageView matnaImage;
    public final TextView matnaText;
    public final ImageView trangTriMatImage;
    public final TextView trangTriMatText;
    public final ImageView aoImage;
    public final TextView aoText;
    public final ImageView quanImage;
    public final TextView quanText;
    public final ImageView giayImage;
    public final TextView giayText;
    /**
     * Typed as a plain View, so the layout may use any kind of view for it.
     */
    public final View actionView;

    public ModViewHolder(View itemView) {
        // Every view is looked up in item_custom_mod. An id missing from that layout leaves its
        // field null.
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        gameText = itemView.findViewById(R.id.gameText);
        statusCard = itemView.findViewById(R.id.statusCard);
        statusText = itemView.findViewById(R.id.statusText);
        configText = itemView.findViewById(R.id.configText);
        tocImage = itemView.findViewById(R.id.tocImage);
        tocText = itemView.findViewById(R.id.tocText);
        matnaImage = itemView.findViewById(R.id.matnaImage);
        matnaText = itemView.findViewById(R.id.matnaText);
        trangTriMatImage = itemView.findViewById(R.id.trangTriMatImage);
        trangTriMatText = itemView.findViewById(R.id.trangTriMatText);
        aoImage = itemView.findViewById(R.id.aoImage);
        aoText = itemView.findViewById(R.id.aoText);
        quanImage = itemView.findViewById(R.id.quanImage);
        quanText = itemView.findViewById(R.id.quanText);
        giayImage = itemView.findViewById(R.id.giayImage);
        giayText = itemView.findViewById(R.id.giayText);
        actionView = itemView.findViewById(R.id.actionView);
    }
}
