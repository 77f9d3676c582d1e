/*
 * Stand-in for firebase-jobdispatcher's GooglePlayDriver (not served here). On a phone it hands
 * jobs to Google Play services, which runs them; here it only records them by tag, a job
 * replacing the one with the same tag, and nothing runs them.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GooglePlayDriver {

    private static final Map<String, Job> scheduledJobs = new LinkedHashMap<>();

    public GooglePlayDriver(Context context) {
    }

    int schedule(Job job) {
        synchronized (scheduledJobs) {
            if (job.shouldReplaceCurrent() || !scheduledJobs.containsKey(job.getTag())) {
                scheduledJobs.put(job.getTag(), job);
            }
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    /** The job last recorded under the tag, or null: what Play services would run. */
    public static Job getScheduledJob(String tag) {
        synchronized (scheduledJobs) {
            return scheduledJobs.get(tag);
        }
    }
}
