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
    public final long clampToLimit(long requested) {
        int remaining = this.limit;
        if (remaining == 0) {
            return -1L;
        }
        return (remaining == Integer.MIN_VALUE || requested <= remaining) ? requested : remaining;
    }

    public final void consumeLimit(long consumed) {
        int remaining = this.limit;
        // A read result of -1 means end of stream, so it must not shrink the limit.
        if (remaining == Integer.MIN_VALUE || consumed == -1) {
            return;
        }
        // With limit 10 and 4 bytes read, the limit becomes 6.
        this.limit = (int) (remaining - consumed);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int remaining = this.limit;
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // After mark(readLimit), at most readLimit bytes can be read or skipped until reset().
        this.limit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int b = super.read();
        consumeLimit(1L);
        return b;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        // After reset() the limit no longer applies and reads are unbounded.
        this.limit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long n) throws IOException {
        long allowed = clampToLimit(n);
        if (allowed == -1) {
            // skip() reports 0 rather than -1 because its result counts bytes and is never
            // negative.
            return 0L;
        }
        long skip = super.skip(allowed);
        consumeLimit(skip);
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // The int cast is exact because the result is never larger than length.
        int allowed = (int) clampToLimit(length);
        if (allowed == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, allowed);
        consumeLimit(read);
        return read;
    }
}
