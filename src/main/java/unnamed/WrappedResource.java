/*
 * Wraps one loaded value as a Glide Resource, with kind choosing how it is measured, typed,
 * released and returned: 0 is an AnimatedImageDrawable, 1 a byte array, 2 a File, and any other
 * value a Bitmap. The File and byte-array constructors fix the kind and reject null. The general
 * constructor accepts any kind and value without checks, so a mismatch surfaces as a
 * ClassCastException in the switch methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.io.File;

public final class WrappedResource implements Resource {
    public final Object value;
    public final int kind;

    public WrappedResource(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public WrappedResource(File file) {
        this.kind = 2;
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }

    public WrappedResource(byte[] value) {
        this.kind = 1;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    @Override
    public final int getSize() {
        switch(this.kind){
            case 0:
                // The drawable's size is its ARGB_8888 pixel bytes counted twice: a 100 x 50
                // drawable gives 4 * 5000 * 2 = 40000.
                int intrinsicWidth = ((AnimatedImageDrawable) this.value).getIntrinsicWidth();
                int intrinsicHeight = ((AnimatedImageDrawable) this.value).getIntrinsicHeight();
                return Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * (intrinsicWidth * intrinsicHeight) * 2;
            case 1:
                return((byte[]) this.value).length;
            case 2:
                // A file reports size 1 whatever its length on disk, so it weighs the same as any
                // other file in Glide's size accounting.
                return 1;
            default:
                return Util.getBitmapByteSize((Bitmap) this.value);
        }
    }

    @Override
    public final Class getResourceClass() {
        switch(this.kind){
            case 0:
                return Drawable.class;
            case 1:
                return byte[].class;
            case 2:
                // This returns the runtime class of the held file object rather than the literal
                // File.class.
                return ((File) this.value).getClass();
            default:
                return Bitmap.class;
        }
    }

    @Override
    public final void recycle() {
        switch(this.kind){
            // Only the animated drawable has anything to release, so it is stopped and its
            // callbacks are dropped; the other kinds do nothing on recycle.
            case 0:
                ((AnimatedImageDrawable) this.value).stop();
                ((AnimatedImageDrawable) this.value).clearAnimationCallbacks();
                break;
            default:
                break;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind){
            case 0:
                return (AnimatedImageDrawable) this.value;
            case 1:
                return (byte[]) this.value;
            case 2:
                return (File) this.value;
            default:
                return (Bitmap) this.value;
        }
    }

    private void onStartStub() {
    }

    private void onDestroyStub() {
    }

    private void onRecycleStub() {
    }
}
