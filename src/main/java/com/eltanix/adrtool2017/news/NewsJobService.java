/*
 * Runs as a scheduled job that downloads news for the app's language, stores it, and posts a
 * notification for a newly stored item. onStartJob starts the asynchronous request at the path
 * from getUrl and reschedules the next run straight away. On success the handler parses the JSON
 * array and syncs it into the database. When the sync returns a positive id, it loads that news
 * and posts a notification that opens MainActivity. The success handler and each failure handler
 * call jobFinished, which the true return of onStartJob requires.
 */
package com.eltanix.adrtool2017.news;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.eltanix.adrtool2017.MainActivity;
import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.models.News;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job that fetches news from web server on correct language
 */
public class NewsJobService extends JobService {

    private static final String TAG = "NewsJobService";

    /**
     * @return relative address to set specific language and sync date
     */
    private String getUrl() {
        // Builds a path with no leading slash, to suit the client's plain concatenation. For
        // example, language "EN" gives "2017-free/en/<sync date>".
        return String.format("%s/%s/%s",
                "2017-free",
                LocaleManager.getLanguage(getApplicationContext()).toLowerCase(),
                DatabaseHelper.getNewsSyncDate(getApplicationContext()));
    }

    private void fetchNews(final JobParameters job) {
        NewsRestClient.get(getUrl(), null, new JsonHttpResponseHandler() {

            // Success
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Only JSONException is caught here, and it then falls through to jobFinished
                // below.
                try {
                    List<News> news = News.getNews(response);
                    // insert downloaded news into database
                    long newsId = DatabaseHelper.dbSyncNews(getApplicationContext(), news);
                    // if new news is coming
                    if (newsId > 0) {
                        // fetch this news
                        News n = DatabaseHelper.queryNews(getApplicationContext(), newsId);
                        // If the stored news cannot be read back, no notification is shown, but
                        // the job still finishes.
                        if (n != null) {
                            // show notification for this news
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // The extras carry the screen key and the news id into MainActivity.
                            intent.putExtra("menuFragment", "showNews");
                            intent.putExtra("newsId", newsId);
                            // This flag pair reuses a MainActivity already at the top, or clears
                            // the activities above an existing one, instead of stacking a new
                            // instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent
                            // is reused each time and its extras are replaced by the latest news
                            // id.
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    getApplicationContext(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            // On Android O and later, the "default" channel must exist before
                            // notify, or the notification is dropped.
                            initChannels();
                            NotificationCompat.Builder builder =
                                    new NotificationCompat.Builder(
                                            getApplicationContext(),
                                            "default")
                                            .setSmallIcon(R.drawable.notification_adr_tool)
                                            .setContentTitle(n.getTitle())
                                            .setContentText(Utils.stripHtml(n.getText()))
                                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                            .setContentIntent(pendingIntent)
                                            .setAutoCancel(true);
                            NotificationManagerCompat notificationManager =
                                    NotificationManagerCompat.from(getApplicationContext());
                            // A fixed notification id makes each new news notification replace the
                            // previous one instead of piling up.
                            notificationManager.notify(Globals.NOTIFICATION_ID, builder.build());
                        }

                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. The job is not marked for retry.
                    Log.e(TAG, e.getMessage());
                }
                // The job is done whether the news parsed or not; this releases its wakelock.
                jobFinished(job, false);
            }

            // Failure
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject json) {
                // Each failure overload ends the job without a retry, so the next attempt comes
                // from the schedule set in onStartJob.
                super.onFailure(statusCode, headers, error, json);
                jobFinished(job, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray json) {
                super.onFailure(statusCode, headers, error, json);
                jobFinished(job, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String text, Throwable error) {
                super.onFailure(statusCode, headers, text, error);
                jobFinished(job, false);
            }
        });
    }

    private void initChannels() {
        // Notification channels do not exist below Android O, so there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(
                "default",
                "Channel name",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel description");
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this on every notification is harmless.
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public boolean onStartJob(@NonNull JobParameters job) {
        // download news and show notification and schedule next job execution
        fetchNews(job);
        // The rescheduling does not wait for the request, so it happens whether the download
        // succeeds or fails.
        Utils.scheduleNewsJob(getApplicationContext(), false);
        // Returning true tells the dispatcher the work goes on asynchronously until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(@NonNull JobParameters job) {
        // Returning true asks the dispatcher to retry the job if it is stopped before finishing.
        return true;
    }
}
