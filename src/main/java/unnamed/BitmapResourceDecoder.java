/*
 * Adapts Glide's Downsampler to two kinds of image source, chosen by the integer given at
 * construction: 0 decodes a ByteBuffer and any other value decodes a ParcelFileDescriptor. The
 * same switch drives handles, so both methods must receive a source whose type matches sourceType
 * or the cast fails.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class BitmapResourceDecoder implements ResourceDecoder {
    /**
     * Fixed at construction: 0 selects the ByteBuffer path and every other value the file
     * descriptor path.
     */
    public final int sourceType;
    public final Downsampler decoderHost;

    public BitmapResourceDecoder(Downsampler decoderHost, int sourceType) {
        this.sourceType = sourceType;
        this.decoderHost = decoderHost;
    }

    @Override // unnamed.ResourceDecoder
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        // Width, height and options go straight to the matching Downsampler overload, so no sizing
        // or caching happens here.
        switch (this.sourceType) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) source;
                Downsampler downsampler = this.decoderHost;
                return downsampler.decode(byteBuffer, width, height, options);
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
                Downsampler downsampler2 = this.decoderHost;
                return downsampler2.decode(parcelFileDescriptor, width, height, options);
        }
    }

    @Override // unnamed.ResourceDecoder
    public final boolean handles(Object source, Options options) {
        switch (this.sourceType) {
            case 0:
                return true;
            default:
                // For descriptors the answer is also false whenever Build.FINGERPRINT equals
                // "robolectric", whatever the device or file size.
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
                String manufacturer = Build.MANUFACTURER;
                // On Huawei and Honor devices only files up to 512 MiB are handled
                return (!"HUAWEI".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)
                        || parcelFileDescriptor.getStatSize() <= 536870912L) && !"robolectric".equals(Build.FINGERPRINT);
        }
    }
}
