/*
 * Stand-in for firebase-jobdispatcher's JobService (not served here): the Service that a scheduled
 * job starts. On a phone Google Play services binds it and calls onStartJob; here nothing does,
 * so a caller (a test) creates the service and calls onStartJob itself.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
