/*
 * Click handler for a two-tab filter. It records the chosen tab in the shared holder's type field
 * and restyles the pair so the chosen view looks active and the other looks inactive. Mode 0
 * stores "FFTH" and every other mode stores "FFMAX"; both branches style the views the same way.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.nxtool.vn.R;

public final class FilterTabClickListener implements View.OnClickListener {
   public final KeoTypeHolder filterState;
   public final TextView selectedView;
   public final TextView otherView;
   public final int inactiveColor;
   /**
    * Picks the branch in onClick: 0 selects the first type string and any other value selects the
    * second.
    */
   public final int mode;

   public FilterTabClickListener(KeoTypeHolder filterState, TextView selectedView, TextView otherView, int inactiveColor, int mode) {
      this.mode = mode;
      this.filterState = filterState;
      this.selectedView = selectedView;
      this.otherView = otherView;
      this.inactiveColor = inactiveColor;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      int inactiveColor = this.inactiveColor;
      TextView other = this.otherView;
      TextView selected = this.selectedView;
      KeoTypeHolder state = this.filterState;
      switch(mode) {
      case 0:
         state.type = "FFTH";
         selected.setBackgroundResource(R.drawable.bg_btn_anime_active);
         selected.setTextColor(Color.WHITE);
         // The other view may be null, and then only the selected view is restyled.
         if (other != null) {
            other.setBackgroundResource(android.R.color.transparent);
         }

         if (other != null) {
            other.setTextColor(inactiveColor);
            return;
         }
         break;
      default:
         state.type = "FFMAX";
         selected.setBackgroundResource(R.drawable.bg_btn_anime_active);
         selected.setTextColor(Color.WHITE);
         if (other != null) {
            other.setBackgroundResource(android.R.color.transparent);
         }

         if (other != null) {
            other.setTextColor(inactiveColor);
         }
      }

   }
}
