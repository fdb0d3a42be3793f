package unnamed;

import android.app.job.JobInfo;
import android.net.Uri;

/**
 * Static wrappers for JobInfo content-URI trigger calls, which need API 24. Delays are in
 * milliseconds, and flags are TriggerContentUri flags.
 */
public abstract class JobTriggerHelper {

    public static JobInfo.TriggerContentUri createTriggerContentUri(final Uri uri, final int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void doNothing() {
    }

    public static void setTriggerUpdateDelay(final JobInfo.Builder builder, final long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }

    public static void addTriggerUri(final JobInfo.Builder builder, final JobInfo.TriggerContentUri triggerContentUri) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    public static void setTriggerMaxDelay(final JobInfo.Builder builder, final long maxDelay) {
        builder.setTriggerContentMaxDelay(maxDelay);
    }
}
