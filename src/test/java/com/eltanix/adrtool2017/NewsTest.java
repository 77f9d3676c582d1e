package com.eltanix.adrtool2017;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.models.News;
import com.eltanix.adrtool2017.news.NewsJobService;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news screens, the news sync against the stand-in server, the notification. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Process server;
    private final List<String> serverLog = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
    }

    @After
    public void tearDown() {
        System.clearProperty("news.base.url");
        if (server != null) {
            server.destroy();
        }
    }

    private void startNewsServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/news-server/NewsServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    serverLog.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 30000;
        while (serverLog.stream().noneMatch(l -> l.startsWith("news server listening"))) {
            assertTrue("news server did not start: " + serverLog, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        System.setProperty("news.base.url", "http://127.0.0.1:" + port + "/rest/news/");
    }

    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("title")));
        }
        return titles;
    }

    @Test
    public void newsScreenListsActiveNewsNewestFirstAndShowsOne() throws Exception {
        MainActivity main = TestSupport.launch();
        shadowOf(main).clickMenuItem(R.id.action_news);
        TestSupport.waitFor(() -> main.findViewById(R.id.listViewNews) != null);
        ListView list = main.findViewById(R.id.listViewNews);
        assertEquals(Arrays.asList("Sample data", "ADR 2025 in force"), titles(list));

        shadowOf(list).performItemClick(0);
        TestSupport.waitFor(() -> main.findViewById(R.id.newsWebView) != null);
        String html = shadowOf((WebView) main.findViewById(R.id.newsWebView)).getLastLoadDataWithBaseURL().data;
        assertEquals(ShowNewsFragment.getHtmlBody("<div class='date'>2025-06-01</div><div class='title'>Sample data</div>"
                + "<hr><p><p>This database holds a small sample of Table A.</p></p>"), html);

        main.findViewById(R.id.ibCloseNews).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.listViewNews) != null);
    }

    @Test
    public void syncJobStoresNewsRecordsTheDateNotifiesAndSchedulesTheNextRun() throws Exception {
        startNewsServer();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("0000-00-00", DatabaseHelper.getNewsSyncDate(app));

        Job scheduled = GooglePlayDriver.getScheduledJob(Utils.NEWS_JOB_TAG);
        NewsJobService service = Robolectric.setupService(NewsJobService.class);
        service.onStartJob(scheduled);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New sample entries", shadowOf(shown).getContentTitle().toString());
        assertEquals("The sample now covers UN 2800 and UN 1072.", shadowOf(shown).getContentText().toString());
        assertEquals("default", shown.getChannelId());
        assertTrue(serverLog.contains("GET /rest/news/2017-free/en/0000-00-00"));

        List<String> stored = new ArrayList<>();
        for (News news : DatabaseHelper.queryNewsList(app)) {
            stored.add(news.getId() + " " + news.getTitle());
        }
        assertEquals(Arrays.asList("102 New sample entries", "101 Tunnel restrictions reminder", "2 Sample data",
                "1 ADR 2025 in force"), stored);
        assertEquals(Utils.getCurrentDate(), DatabaseHelper.getNewsSyncDate(app));
        assertEquals(24 * 60 * 60, GooglePlayDriver.getScheduledJob(Utils.NEWS_JOB_TAG).getTrigger().getWindowStart());
        assertEquals(Arrays.asList(scheduled), service.getFinishedJobs());

        // Tapping the notification opens that item in MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.newsWebView) != null);
        String html = shadowOf((WebView) main.findViewById(R.id.newsWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class='title'>New sample entries</div>"));

        // A second run asks from the new sync date on.
        service.onStartJob(scheduled);
        String second = "GET /rest/news/2017-free/en/" + Utils.getCurrentDate();
        TestSupport.waitFor(() -> serverLog.contains(second));
    }

    @Test
    public void aNotificationTapReachesARunningMainActivity() throws Exception {
        MainActivity main = TestSupport.launch();
        Intent tap = new Intent(main, MainActivity.class).putExtra("menuFragment", "showNews").putExtra("newsId", 1L);
        main.onNewIntent(tap);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShowNewsFragment);
        String html = shadowOf((WebView) main.findViewById(R.id.newsWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class='title'>ADR 2025 in force</div>"));
    }

    @Test
    public void newsStateIsReadFromEveryFormTheServerSends() throws Exception {
        List<News> news = News.getNews(new JSONArray("[{\"id\":1,\"title\":\"a\",\"text\":\"b\",\"state\":true},"
                + "{\"id\":2,\"title\":\"a\",\"text\":\"b\",\"state\":0},{\"id\":3,\"title\":\"a\",\"text\":\"b\",\"state\":\"1\"},"
                + "{\"id\":4,\"title\":\"a\",\"text\":\"b\",\"state\":\"0\"},{\"id\":5,\"title\":\"a\",\"text\":\"b\",\"state\":1}]"));
        List<Boolean> states = new ArrayList<>();
        for (News n : news) {
            states.add(n.getState());
        }
        assertEquals(Arrays.asList(true, false, true, false, true), states);
        assertTrue(News.getNews(null).isEmpty());
    }
}
