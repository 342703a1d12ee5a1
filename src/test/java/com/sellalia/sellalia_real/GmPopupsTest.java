/*
 * Exercises the GM layer's timed work after a player logs in and reports a role: the menu config,
 * online-time counting and reporting, the level, luck and pay pop-ups, the pop-up queue, and the
 * image and video downloads. Most tests start with playerOnServer, which launches, logs in,
 * reports the role and waits until Config holds the level list. Helpers then find dialogs by view
 * id name among Robolectric's shown dialogs and read what the backend logged. The app's timers
 * post to the paused main looper, so waitForShown and storeIndex move that looper's clock forward
 * a second at a time. Each instance has its own roleId so its backend requests can be told apart
 * from other tests'.
 */
package com.sellalia.sellalia_real;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.basics.base.OnLineTimeUtil;
import com.cyrozo.cyrozo_real.basics.base.TimeThread;
import com.cyrozo.cyrozo_real.basics.base.TimeThreadListener;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.dialog.KakaoTipsDialog;
import com.sellalia.sellalia_real.dialog.LuckDialog;
import com.sellalia.sellalia_real.dialog.OnePay648TipsDialog;
import com.sellalia.sellalia_real.dialog.XGLBTipsDialog;
import com.sellalia.sellalia_real.util.BreakpointDownloader;
import com.sellalia.sellalia_real.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The GM store's timed side after login and role report: config, online time, images and the pop-ups. */
public class GmPopupsTest extends AppTest {

    /** This test's role: a role id belongs to the one player who reported it first. */
    private final String roleId = "p" + System.nanoTime();

    /**
     * Sends submitAccount through lgame with a role on server s3; playerOnServer reports with type
     * 1 and the level-change tests with type 2.
     */
    private void report(int type, String level) {
        lgame("submitAccount", "{\"type\":" + type + ",\"service_id\":\"s3\",\"service_name\":\"S3\",\"role_id\":\""
                + roleId + "\",\"role_name\":\"Lucky\",\"role_level\":\"" + level + "\"}");
    }

    /** Logged in, role created at the level, the store's menu config arrived. */
    private GamesMainActivity playerOnServer(String level) {
        GamesMainActivity game = launch().get();
        login(game);
        report(1, level);
        // Waits until the menu config answer has filled the level list, which the level tests
        // compare against.
        waitFor(() -> Config.getInstance().getLevel_list() != null);
        return game;
    }

    /** This role's requests to path, as the backend logged them, once there is one. */
    private static List<String> sent(String path) {
        // Filtering on GMHelper's current role id keeps out requests that other tests' roles left
        // in the backend log.
        String mine = GMHelper.getInfo().getRole_id();
        Predicate<String> ours = r -> r.startsWith("GET " + path) || r.startsWith("POST " + path);
        // Waits for at least one match first, so callers can read get(0) straight away.
        waitFor(() -> backend.requests().stream().anyMatch(r -> ours.test(r) && r.contains(mine)));
        return backend.requests().stream().filter(r -> ours.test(r) && r.contains(mine)).collect(Collectors.toList());
    }

    private static View view(Dialog dialog, String id) {
        // Resolves the view id by name at run time through getIdentifier, so the tests need no R
        // class for the package.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /** The showing dialog that has the view id (and is of the type), or null. */
    private static Dialog shown(String id, Class<?> type) {
        // ShadowDialog keeps every dialog that was ever shown, so isShowing is checked to skip
        // those already closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && type.isInstance(dialog) && view(dialog, id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets the app's clock run a second at a time until the dialog shows. */
    private static Dialog waitForShown(String id, Class<?> type) {
        waitFor(() -> {
            // Each poll moves the paused main looper forward one second, so delayed messages such
            // as the app's timer ticks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(id, type) != null;
        });
        return shown(id, type);
    }

    /** The store page's index, from what the app last told the page. */
    private static String storeIndex() {
        // Only works while the store is open; it is the showing dialog that holds the web view
        // layout_res_cyrozo_id_19.
        Dialog store = shown("layout_res_cyrozo_id_19", Dialog.class);
        // One second of looper time lets the app's pending script call run before the last script
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String js = shadowOf((WebView) view(store, "layout_res_cyrozo_id_19")).getLastEvaluatedJavascript();
        // The payload sits between the first and the last single quote as Base64 without line
        // breaks; decoding gives the JSON whose "data" field holds the page index the tests check.
        String data = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    @Test
    public void initAndMenuConfigReachTheBackendAfterTheRoleReport() {
        playerOnServer("8");
        // The menu list request carries the role as player_id.
        assertTrue(sent("/korea-api/mallconfig/api/menuList").get(0).contains("player_id=" + roleId));
        // The space after /1 ends the match at the path, so a request for /1001/10 would not
        // count.
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("GET /korea-api/menu/imgUrl/findMenuImg/1001/1 ")));
        assertEquals(Arrays.asList("10,19", "30,39", "50,59", "70,79"), Config.getInstance().getLevel_list());
        assertEquals(Arrays.asList("1", "2", "7", "15"), Config.getInstance().getMenu_list());
        assertEquals(3, Config.getInstance().getLuck_time());
    }

    @Test
    public void onlineTimeIsCountedAndReported() throws Exception {
        playerOnServer("8");
        // Takes the count, then waits for it to grow, which shows the counter is ticking before
        // the test moves it on.
        int counted = OnLineTimeUtil.getInstance().getOnLineTime();
        waitFor(() -> OnLineTimeUtil.getInstance().getOnLineTime() > counted);
        // stands for the minute online: the counter the report waits for reaches its step
        Field thread = OnLineTimeUtil.class.getDeclaredField("timeThread");
        thread.setAccessible(true);
        ((TimeThread) thread.get(OnLineTimeUtil.getInstance())).setOnLineTime(Config.getInstance().getOnline_time_report());

        String report = sent("/report/online").get(0);
        // The report must carry the level 8 and server s3 from the role report.
        assertTrue(report, report.contains("player_level=8") && report.contains("server_id=s3"));
        // The counter dropping back below the step shows it was reset after the report went out.
        waitFor(() -> OnLineTimeUtil.getInstance().getOnLineTime() < Config.getInstance().getOnline_time_report());
    }

    @Test
    public void theDayTotalStartsAgainWhenTheDateChangesWhileTheAppRuns() throws Exception {
        // Saved so the finally can restore the JVM's default zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        // the player's clock: late on one day, and then it is the next (the zones lie 26 hours apart)
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        try {
            GamesMainActivity game = launch().get();
            login(game);
            OnLineTimeUtil timer = OnLineTimeUtil.getInstance();
            // A day total above zero shows the day's counting has begun after login.
            waitFor(() -> timer.getDayOnLineTime() > 0);
            // an hour played that day
            Field thread = OnLineTimeUtil.class.getDeclaredField("timeThread");
            thread.setAccessible(true);
            ((TimeThread) thread.get(timer)).setDayOnLineTime(3600);
            // The day's name before the switch; it must differ once the date has moved on.
            String day = timer.getSp_name();
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));

            // The reset happens on a later tick while the app runs, so the test polls for it
            // rather than reading once.
            waitFor(() -> timer.getDayOnLineTime() < 3600);
            assertNotEquals(day, timer.getSp_name());
        } finally {
            // Restored even when an assertion fails, since the default zone is shared by the whole
            // JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aListenerTheMainThreadRemovesDuringATickLeavesTheOthersOfThatTickCalled() throws Exception {
        GamesMainActivity game = launch().get();
        login(game);
        OnLineTimeUtil timer = OnLineTimeUtil.getInstance();
        AtomicInteger tick = new AtomicInteger();
        CountDownLatch inTick = new CountDownLatch(1);
        CountDownLatch removed = new CountDownLatch(1);
        List<Integer> secondRanIn = Collections.synchronizedList(new ArrayList<>());
        // counter is added first, so it numbers each tick before the others run, and second
        // records which tick it ran in.
        TimeThreadListener counter = tick::incrementAndGet;
        // first blocks the timer thread inside a tick until the main thread has removed it.
        TimeThreadListener first = () -> {
            inTick.countDown();
            try {
                // The five-second bound keeps the timer thread from waiting forever if the removal
                // never comes.
                removed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        TimeThreadListener second = () -> secondRanIn.add(tick.get());
        timer.addTimeListener(counter);
        timer.addTimeListener(first);
        timer.addTimeListener(second);
        // Returns once the timer thread is inside first, in the middle of a tick.
        assertTrue(inTick.await(5, TimeUnit.SECONDS));
        int removalTick = tick.get();
        // removeTimeListener returns true because first was registered above.
        assertTrue(timer.removeTimeListener(first));
        removed.countDown();

        waitFor(() -> !secondRanIn.isEmpty());
        // second must have run in the same tick that was under way when first was removed, not a
        // later one.
        assertEquals(removalTick, (int) secondRanIn.get(0));
    }

    @Test
    public void levelUpIntoAGiftRangeShowsTheLevelTipsAndOutsideAsksNothing() {
        playerOnServer("8");
        // Level 25 falls in none of the ranges 10–19, 30–39, 50–59 and 70–79, so it asks nothing;
        // 12 falls in 10–19 and must bring the tips.
        report(2, "25");
        // Waiting until the level reads 25 makes sure that report was handled before the next one
        // is sent.
        waitFor(() -> Config.getInstance().getNowLevel().equals("25"));
        report(2, "12");
        XGLBTipsDialog tips = (XGLBTipsDialog) waitForShown("propGridView", XGLBTipsDialog.class);
        // The grid lists the three props of the gift.
        assertEquals(3, ((GridView) view(tips, "propGridView")).getAdapter().getCount());
        List<String> asked = sent("/boot/level");
        // Exactly one /boot/level request: the one for 12, none for 25.
        assertEquals(asked.toString(), 1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("level=12"));

        // The tips' button opens the store on page index 7.
        view(tips, "layout_res_cyrozo_id_27").performClick();
        assertTrue(storeIndex().contains("\"data\":\"7\""));
    }

    @Test
    public void luckGiftShowsAfterItsTimeAndItsClaimReachesTheBackend() {
        playerOnServer("8");
        waitFor(() -> shown("layout_res_cyrozo_id_18", Dialog.class) != null);
        // The luck dialog is the one holding view layout_res_cyrozo_id_18, which is also what the
        // player taps to claim.
        Dialog luck = shown("layout_res_cyrozo_id_18", Dialog.class);
        view(luck, "layout_res_cyrozo_id_18").performClick();
        waitFor(() -> !luck.isShowing());

        String claim = sent("/korea-api/luckySdk/getProp").get(0);
        // The claim names the gift with tips=1 and carries this test's role.
        assertTrue(claim, claim.contains("tips=1") && claim.contains("roleId=" + roleId));
        assertEquals("Lucky gift 1 sent to Lucky on server s3", ShadowToast.getTextOfLatestToast());
        // With the luck dialog closed, other pop-ups may open again.
        assertTrue(Config.getInstance().isCanOpenDialog());
    }

    @Test
    public void closingALuckDialogWithItsXLetsLaterPopupsShow() {
        GamesMainActivity game = launch().get();
        // The dialog draws its pictures from downloaded resources, so the test waits until
        // img_luck2 and img_luck3 are present.
        waitFor(() -> Config.getInstance().containsResources("img_luck2") && Config.getInstance().containsResources("img_luck3"));
        new LuckDialog(game, "", "", "2").show();
        // A luck dialog on screen holds back the other pop-ups.
        assertFalse(Config.getInstance().isCanOpenDialog());
        // layout_res_cyrozo_id_15 is the close button; closing must lift the hold.
        view(ShadowDialog.getLatestDialog(), "layout_res_cyrozo_id_15").performClick();
        assertTrue(Config.getInstance().isCanOpenDialog());
    }

    @Test
    public void kakaoTipsShowWhenThePopupAnswerSaysSoAndOpenTheKakaoPage() {
        playerOnServer("8");
        Dialog kakao = waitForShown("layout_res_cyrozo_id_13", Dialog.class);
        // The text names the role Lucky and the server s3 from the role report.
        assertEquals("Kakao gift for Lucky on server s3", ((TextView) view(kakao, "layout_res_cyrozo_id_9")).getText().toString());
        view(kakao, "layout_res_cyrozo_id_13").performClick();
        // Tapping the tips closes them before the store opens.
        assertFalse(kakao.isShowing());
        // The store opens on page index 23.
        assertTrue(storeIndex().contains("\"data\":\"23\""));
    }

    @Test
    public void kakaoTipsShowTheTitleTheirCallerSets() {
        GamesMainActivity game = launch().get();
        KakaoTipsDialog tips = new KakaoTipsDialog(game, "Kakao gift", null, null);
        tips.setTitle("Kakao friends");
        // The title set after construction must be what the title view shows once the dialog is
        // up.
        tips.show();
        assertEquals("Kakao friends", ((TextView) view(ShadowDialog.getLatestDialog(), "layout_res_cyrozo_id_11")).getText().toString());
    }

    @Test
    public void onePayTipsShowWhenTheCardChainSaysSoAndAreLogged() {
        playerOnServer("8");
        Dialog onePay = waitForShown("layout_res_cyrozo_id_5", OnePay648TipsDialog.class);
        TextView price = (TextView) view(onePay, "layout_res_cyrozo_id_4");
        TextView count = (TextView) view(onePay, "layout_res_cyrozo_id_3");
        TextView end = (TextView) view(onePay, "layout_res_cyrozo_id_1");
        // The three texts are filled in after the dialog appears, so the test waits until all of
        // them are set.
        waitFor(() -> price.getText().length() > 0 && count.getText().length() > 0 && end.getText().length() > 0);
        assertEquals("원가99000원", price.getText().toString());
        assertEquals("X60", count.getText().toString());
        // Only the prefix is compared because the remaining time counts down.
        assertTrue(end.getText().toString(), end.getText().toString().startsWith("종료시간:6일"));
        // Showing the tips logs them once through savePopoutLog.
        assertEquals(1, sent("/korea-api/activity/cardConfig/savePopoutLog").size());

        view(onePay, "layout_res_cyrozo_id_5").performClick();
        // The button opens the store on page index 25.
        assertTrue(storeIndex().contains("\"data\":\"25\""));
    }

    @Test
    public void closingTheOnePayTipsStopsTheirCountdown() throws Exception {
        playerOnServer("8");
        Dialog onePay = waitForShown("layout_res_cyrozo_id_5", OnePay648TipsDialog.class);
        // timeHandler is private; reflection reaches it to look at its queued countdown messages,
        // which use what 1.
        Field field = OnePay648TipsDialog.class.getDeclaredField("timeHandler");
        field.setAccessible(true);
        Handler ticks = (Handler) field.get(onePay);
        // Real time passes so the countdown has queued its next tick.
        Thread.sleep(1500);
        assertTrue(ticks.hasMessages(1));

        // layout_res_cyrozo_id_6 closes the tips.
        view(onePay, "layout_res_cyrozo_id_6").performClick();
        assertFalse(onePay.isShowing());
        // Sleeping on both sides of an idle lets any tick already in flight run and requeue; none
        // may be left after that.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        assertFalse(ticks.hasMessages(1));
    }

    @Test
    public void queuedPopupsComeOutInTheirOrderOnceEach() {
        Config config = Config.getInstance();
        // -1 means the queue is empty.
        assertEquals(-1, config.getShowDialogType());
        // 7 goes in twice but must come out once, and the order is ascending, 1, 7, 23, not the
        // order of adding.
        for (int menu : new int[]{23, 7, 1, 7}) {
            config.addDialogIndex(menu);
        }
        assertEquals(1, config.getShowDialogType());
        assertEquals(7, config.getShowDialogType());
        assertEquals(23, config.getShowDialogType());
        assertEquals(-1, config.getShowDialogType());
    }

    @Test
    public void popupImagesDownloadAndACutOffDownloadResumes() throws Exception {
        // Fetched from the same backend, so the test holds the exact bytes the app will download.
        byte[] png;
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/res/img_luck.png").openStream()) {
            png = in.readAllBytes();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Resources");
        dir.mkdirs();
        // a download cut off in an earlier run left the first half
        Files.write(new File(dir, "img_luck.png.tmp").toPath(), Arrays.copyOf(png, png.length / 2));

        launch();
        waitFor(() -> Config.getInstance().containsResources("img_luck") && Config.getInstance().containsResources("img_btn3"));
        // The finished file must match the whole image byte for byte.
        assertArrayEquals(png, Files.readAllBytes(new File(dir, "img_luck.png").toPath()));
        // The resumed request asks from the half onward: for a 1000-byte image the .tmp holds 500
        // bytes and the header reads bytes=500-.
        assertEquals("bytes=" + png.length / 2 + "-", backend.await("/res/img_luck.png", 0).get("Range"));
        // img_btn3 had no partial file, so it is fetched whole without a Range header.
        assertNull(backend.await("/res/img_btn3.png", 0).get("Range"));
    }

    /**
     * Serves the ad video by ranges. The first request for the second third loses its connection halfway:
     * a chunked answer then fails the read, a sized one just ends.
     */
    private static HttpServer videoServer(byte[] video, boolean chunked) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicBoolean lost = new AtomicBoolean();
        server.createContext("/AdVideo.mp4", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Without a Range the whole video goes out with 200; with one, from and to come from
            // bytes=from-to and to is capped at the last byte.
            int from = 0, to = video.length - 1;
            if (range != null) {
                String[] fromTo = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(fromTo[0]);
                to = Math.min(to, Integer.parseInt(fromTo[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + video.length);
            }
            int length = to - from + 1;
            // Only the first ranged request that starts at a third is cut; compareAndSet lets its
            // retries through whole. For 3000 bytes that is the range from 1000.
            boolean cut = range != null && from == video.length / 3 && lost.compareAndSet(false, true);
            // A length of 0 makes HttpServer send the body chunked; the sized cut answer still
            // declares the full length.
            ex.sendResponseHeaders(range == null ? 200 : 206, cut && chunked ? 0 : length);
            OutputStream out = ex.getResponseBody();
            // A cut sends half the range: for 1000–1999 that is 500 bytes.
            out.write(video, from, cut ? length / 2 : length);
            if (cut) {
                // Flushing and pausing lets the client receive the half before the exception ends
                // the exchange.
                out.flush();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                throw new IOException("connection lost");
            }
            ex.close();
        });
        server.start();
        return server;
    }

    /** Downloads the video as GMHelper does (its file, a handler on the main thread); what the handler got, one by one. */
    private static List<Message> downloadAdVideo(GamesMainActivity game, HttpServer server) throws IOException {
        // The downloader writes to the file this path names, in the advideo cache directory.
        Config.getInstance().setLocalAdVideoPath(FileUtils.getCacheDirectory(game, "advideo").getAbsolutePath() + "/AdVideo.mp4");
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept instead.
                Message copy = Message.obtain(msg);
                copy.setData(msg.getData());
                got.add(copy);
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/AdVideo.mp4";
        // download() blocks on the network, so it runs on its own thread while the handler takes
        // its messages on the main looper.
        new Thread(() -> {
            try {
                new BreakpointDownloader(1, url, handler, game).download();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }).start();
        return got;
    }

    private static boolean has(List<Message> got, int what) {
        return got.stream().anyMatch(m -> m.what == what);
    }

    @Test
    public void adVideoDownloadRetriesALostRangeAndEndsWithTheWholeFile() throws Exception {
        GamesMainActivity game = launch().get();
        // A pattern without a short repeat, so a range written to the wrong place shows up as a
        // different file.
        byte[] video = new byte[3000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 7 + i / 256);
        }
        HttpServer server = videoServer(video, true);
        try {
            List<Message> got = downloadAdVideo(game, server);
            // The wait ends on success or on message 3; the next line requires that 3 was not
            // among them.
            waitFor(() -> has(got, GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS) || has(got, 3));
            assertFalse(has(got, 3));
            // The retried range must leave the whole video in the file.
            assertArrayEquals(video, Files.readAllBytes(new File(Config.getInstance().getLocalAdVideoPath()).toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void adVideoDownloadWhoseRangeEndsShortSaysItStopped() throws Exception {
        GamesMainActivity game = launch().get();
        HttpServer server = videoServer(new byte[3000], false);
        try {
            List<Message> got = downloadAdVideo(game, server);
            // every byte the server sent is counted, then the download says it stopped
            waitFor(() -> has(got, 3) && got.stream().anyMatch(m -> m.getData().getLong("totalFinish") == 2500));
            assertFalse(has(got, GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS));
        } finally {
            server.stop(0);
        }
    }
}
