/*
 * Runs a ProviderFetcher.fetch for a content authority with the stored flags. Mode chooses whether
 * the request is one ProviderRequest or a prepared list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ProviderFetchCallable implements Callable {
    public final int mode;
    public final String authority;
    public final Context context;
    public final Object request;
    public final int flags;

    public ProviderFetchCallable(final String authority, final Context context, final Object request, final int flags, final int mode) {
        this.mode = mode;
        this.authority = authority;
        this.context = context;
        this.request = request;
        this.flags = flags;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int mode = this.mode;
        int flags = this.flags;
        Object request = this.request;
        Context context = this.context;
        String authority = this.authority;
        switch (mode) {
            case 0:
                // Mode 0 wraps the single request in an unmodifiable one-element list. A null
                // request fails requireNonNull, and nothing in this branch catches exceptions.
                ProviderRequest single = (ProviderRequest) request;
                Object[] array = {single};
                ArrayList list = new ArrayList(1);
                Object element = array[0];
                Objects.requireNonNull(element);
                list.add(element);
                return ProviderFetcher.fetch(authority, context, Collections.unmodifiableList(list), flags);
            default:
                try {
                    // Every other mode expects an ArrayList. Any throwable, a failed cast
                    // included, becomes FetchResult(-3) instead of escaping.
                    return ProviderFetcher.fetch(authority, context, (ArrayList) request, flags);
                } catch (Throwable t) {
                    return new FetchResult(-3);
                }
        }
    }
}
