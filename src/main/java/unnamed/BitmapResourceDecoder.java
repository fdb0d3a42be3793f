package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

/**
 * sourceType 0 decodes a ByteBuffer. Any other value decodes a ParcelFileDescriptor.
 */
public final class BitmapResourceDecoder implements ResourceDecoder {
    public final int sourceType;
    public final Downsampler decoderHost;

    public BitmapResourceDecoder(Downsampler decoderHost, int sourceType) {
        this.sourceType = sourceType;
        this.decoderHost = decoderHost;
    }

    @Override // unnamed.ResourceDecoder
    public final Resource decode(Object obj, int i, int i2, Options options) {
        switch (this.sourceType) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                Downsampler downsampler = this.decoderHost;
                return downsampler.decode(new ImageSource(byteBuffer, downsampler.parsers, downsampler.byteArrayPool, 12), i, i2, options, Downsampler.EMPTY_CALLBACKS);
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                Downsampler downsampler2 = this.decoderHost;
                return downsampler2.decode(new ImageSource(parcelFileDescriptor, downsampler2.parsers, downsampler2.byteArrayPool), i, i2, options, Downsampler.EMPTY_CALLBACKS);
        }
    }

    @Override // unnamed.ResourceDecoder
    public final boolean handles(Object obj, Options options) {
        switch (this.sourceType) {
            case 0:
                // Byte buffers are always accepted.
                return true;
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                String manufacturer = Build.MANUFACTURER;
                // On Huawei and Honor devices only files up to 512 MiB are handled
                return (!"HUAWEI".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)
                        || parcelFileDescriptor.getStatSize() <= 536870912L) && !"robolectric".equals(Build.FINGERPRINT);
        }
    }
}
