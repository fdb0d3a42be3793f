package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;

import androidx.core.app.JobIntentService;

public final class JobIntentServiceEngine extends JobServiceEngine {
    public final Object lock;
    public final JobIntentService service;

    public JobIntentServiceEngine(JobIntentService jobIntentService) {
        super(jobIntentService);
        this.lock = new Object();
        this.service = jobIntentService;
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        // Returning true keeps the job running after this call returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // The service's answer tells the system whether to reschedule the stopped work.
        return this.service.onStopCurrentWork();
    }
}
