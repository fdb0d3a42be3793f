package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

    // Bytes still allowed after mark(); Integer.MIN_VALUE means no limit is active.
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    // Returns how many of the requested bytes may be read, or -1 when the limit is used up.
    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        return (i == Integer.MIN_VALUE || j <= ((long) i)) ? j : i;
    }

    public final void consumeLimit(long j) {
        int i = this.limit;
        // A read result of -1 means end of stream, so it must not shrink the limit.
        if (i == Integer.MIN_VALUE || j == -1) {
            return;
        }
        // With limit 10 and 4 bytes read, the limit becomes 6.
        this.limit = (int) (i - j);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int i = this.limit;
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int i) {
        super.mark(i);
        // After mark(i), at most i bytes can be read or skipped until reset().
        this.limit = i;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int i = super.read();
        consumeLimit(1L);
        return i;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        // After reset() the limit no longer applies and reads are unbounded.
        this.limit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        long a = clampToLimit(j);
        if (a == -1) {
            // skip() reports 0 rather than -1 because its result counts bytes and is never
            // negative.
            return 0L;
        }
        long skip = super.skip(a);
        consumeLimit(skip);
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // The int cast is exact because the result is never larger than i2.
        int a = (int) clampToLimit(i2);
        if (a == -1) {
            return -1;
        }
        int read = super.read(bArr, i, a);
        consumeLimit(read);
        return read;
    }
}
