/*
 * Stand-in for firebase-jobdispatcher's JobService (not served here): the Service that a scheduled
 * job starts. On a phone Google Play services binds it and calls onStartJob; here nothing does,
 * so a caller (a test) creates the service and calls onStartJob itself, and jobFinished records
 * what the service would tell Play services.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    private final List<JobParameters> finishedJobs = new ArrayList<>();

    /** On a phone this tells Play services that the job is done, which releases its wakelock. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        finishedJobs.add(job);
    }

    /** The jobs this service said were done, in order. */
    public List<JobParameters> getFinishedJobs() {
        return finishedJobs;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
