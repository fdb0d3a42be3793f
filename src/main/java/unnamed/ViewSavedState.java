/*
 * Saves a view's state (two translations, a list of items, a zoom level and a flag) into a Parcel
 * after the superclass state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class ViewSavedState extends View.BaseSavedState {
    /**
     * The creator comes from ParcelableCreator with code 6; the write order below is the order any
     * reader must follow.
     */
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelableCreator(6);
    public float translationX;
    public float translationY;
    public ArrayList pendingItems;
    public float zoomLevel;
    public boolean expanded;

    @Override // android.view.View.BaseSavedState, android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.translationX);
        out.writeFloat(this.translationY);
        out.writeList(this.pendingItems);
        out.writeFloat(this.zoomLevel);
        // The flag is written as a one-element boolean array, so it must be read back as an array
        // of length 1.
        out.writeBooleanArray(new boolean[]{this.expanded});
    }

    public ViewSavedState(Parcel source) {
        super(source);
    }

    public ViewSavedState(Parcelable superState) {
        super(superState);
    }
}
