package com.eltanix.adrtool2017.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.widget.TableLayout;

import com.eltanix.adrtool2017.BuildConfig;
import com.eltanix.adrtool2017.Startup;
import com.eltanix.adrtool2017.database.DatabaseModel;
import com.eltanix.adrtool2017.news.NewsJobService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static final String NEWS_JOB_TAG = "news-job";
    private static final int NEWS_JOB_INTERVAL = 24 * 60 * 60;
    private static final int NEWS_JOB_TOLERANCE = 60 * 60;

    /**
     * Schedules NewsJobService: soon when startNow is true (app start, boot), otherwise the next
     * regular run a day later. A job with the same tag is replaced.
     */
    public static void scheduleNewsJob(Context context, boolean startNow) {
        int windowStart = startNow ? 0 : NEWS_JOB_INTERVAL;
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job job = dispatcher.newJobBuilder()
                .setService(NewsJobService.class)
                .setTag(NEWS_JOB_TAG)
                .setTrigger(Trigger.executionWindow(windowStart, windowStart + NEWS_JOB_TOLERANCE))
                .setReplaceCurrent(true)
                .build();
        dispatcher.schedule(job);
    }

    public static boolean showAds(Context context) {
        return BuildConfig.FLAVOR.equals("free");
    }

    public static TableLayout removeRows(TableLayout tableLayout) {
        tableLayout.removeAllViews();
        return tableLayout;
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least the
     * requested size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        while ((options.outWidth / (inSampleSize * 2)) >= reqWidth
                && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The app language when the special provisions table has a column for it, else "EN".
     */
    public static String getAppLocale() {
        String language = LocaleManager.getLanguage(Startup.getContext());
        return Arrays.asList(DatabaseModel.SPECIAL_PROVISIONS_COLUMNS).subList(1, DatabaseModel.SPECIAL_PROVISIONS_COLUMNS.length)
                .contains(language) ? language : "EN";
    }

    /** Today as yyyy-MM-dd, the format of the news dates. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getDateTimeString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    public static String stripHtml(String html) {
        return Html.fromHtml(html).toString().trim();
    }
}
