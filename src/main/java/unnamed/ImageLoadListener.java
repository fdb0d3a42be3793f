package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hides a card's loading spinner once its image (index 0 main, 1/2 comparison) loaded or failed. */
public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ModCardHolder holder;
    public final int index;

    public ImageLoadListener(ModCardHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    /**
     * index is not read: any of the three images hides the same spinner.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on and show the image or its error drawable itself.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
