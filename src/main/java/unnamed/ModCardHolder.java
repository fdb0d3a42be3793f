package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.nxtool.vn.R;

/** Row of item_mod_card. */
public final class ModCardHolder extends ViewWrapper {
    public final MaterialCardView cardView;
    public final View aspectView;
    public final ImageView imageView;
    public final View comparisonView;
    public final ImageView comparisonImageA;
    public final ImageView comparisonImageB;
    public final ProgressBar progressBar;
    public final TextView badgeText;
    public final TextView titleText;
    public final View titleContainer;
    public final TextView descriptionText;
    public final View linkView;
    public final MaterialButton installButton;

    public ModCardHolder(View itemView) {
        // Views are looked up once here, so binding does not search the tree again. An id absent
        // from the row's layout leaves its field null, and every use of that field must allow for
        // it.
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        aspectView = itemView.findViewById(R.id.aspectView);
        imageView = itemView.findViewById(R.id.imageView);
        comparisonView = itemView.findViewById(R.id.comparisonView);
        comparisonImageA = itemView.findViewById(R.id.comparisonImageA);
        comparisonImageB = itemView.findViewById(R.id.comparisonImageB);
        progressBar = itemView.findViewById(R.id.progressBar);
        badgeText = itemView.findViewById(R.id.badgeText);
        titleText = itemView.findViewById(R.id.titleText);
        titleContainer = itemView.findViewById(R.id.titleContainer);
        descriptionText = itemView.findViewById(R.id.descriptionText);
        linkView = itemView.findViewById(R.id.linkView);
        installButton = itemView.findViewById(R.id.installButton);
    }
}
