/*
 * Runs NativeVideoPlayActivity under Robolectric against an HttpServer on a loopback port, so its
 * real requests, JSON handling and player run. startServer points the shared AppConfig at that
 * server and serves a short HLS playlist and a 256 KiB network-check file. Each test then adds,
 * removes or gates paths in files and gates, and reads requests to see what was fetched and in
 * which order. waitFor idles the main looper between polls so that callbacks posted by worker
 * threads run. Checks read views by id, log lines through ShadowLog, started intents and toasts.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.android.exoplayer2.af;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.dainiksavera.R;
import com.ralvotor.whitelabel.data.AppConfig;
import com.ralvotor.whitelabel.data.model.AdSettings;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The screen's jobs, through the activity as the app joins it, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoPlayActivityTest {

    /**
     * A watch link whose id is abc123, and the path under apiBaseUrl at which the activity is
     * expected to ask for that id's stream list.
     */
    private static final String YOUTUBE = "https://www.youtube.com/watch?v=abc123";
    private static final String GETINFO = "/v3/youtube/getinfo/v_id/abc123";

    /**
     * Maps each path to its body; a path with no entry answers 404. Concurrent collections are
     * used because server threads read and append while the test thread writes.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Maps a path to a latch that the server waits on before answering that path.
     */
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private String live;
    private AppConfig config;
    /**
     * The activity under test, set by controller() before any lifecycle step.
     */
    private NativeVideoPlayActivity a;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back further down.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = files.get(path);
            // bodies come in two halves, 50 ms apart, so that the network check's rate fits in an int
            try (OutputStream out = exchange.getResponseBody()) {
                // Ungated paths get a latch already at zero, so await returns at once; a gated
                // path waits for countDown or 5 seconds and then answers anyway.
                gates.getOrDefault(path, new CountDownLatch(0)).await(5, TimeUnit.SECONDS);
                // A length of -1 tells HttpServer there is no body, which suits the 404; otherwise
                // the exact length is announced.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    // For the 262144-byte check file this sends 131072 bytes, pauses 50 ms, then
                    // sends 131072 more; the 4-byte tiny body splits 2 and 2.
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    Thread.sleep(50);
                    out.write(body, body.length / 2, body.length - body.length / 2);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        });
        // A thread per exchange lets a gated request block without holding up the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        live = base + "/live.m3u8";
        // Reads the bundled settings, then points every URL at the local server;
        // getLiveVideoConfig() must be non-null here, so the bundled settings need a liveVideo
        // object.
        config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        config.apiBaseUrl = base + "/";
        config.networkCheckUrl = base + "/check.bin";
        config.shareLink = base + "/app";
        config.getLiveVideoConfig().url = live;
        // An AdSettings without videoAd means no video ad unless a test swaps one in.
        config.adSettings = new AdSettings(new JSONObject());
        System.setProperty("youtube.base", base);
        serve("/live.m3u8", "#EXTM3U\n");
        // A 256 KiB body of zeros, the check file every test gets unless it replaces or removes
        // it.
        files.put("/check.bin", new byte[256 * 1024]);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        // Bodies here are ASCII, so the default charset does not matter.
        files.put(path, body.getBytes());
    }

    private CountDownLatch gate(String path) {
        // A count of 1 holds every response for the path until the test calls countDown.
        CountDownLatch gate = new CountDownLatch(1);
        gates.put(path, gate);
        return gate;
    }

    private void serveStreams(int... itags) {
        // Each itag becomes an entry whose mimeType is audio/mp4 for 140 and video/mp4 otherwise,
        // with URL /s<itag>.mp4; serveStreams(18) serves
        // {"status":true,"data":[{"itag":18,"mimeType":"video/mp4","url":"<base>/s18.mp4"}]}.
        String data = java.util.Arrays.stream(itags).mapToObj(itag -> "{\"itag\":" + itag + ",\"mimeType\":\""
                + (itag == 140 ? "audio" : "video") + "/mp4\",\"url\":\"" + base + "/s" + itag + ".mp4\"}")
                .collect(Collectors.joining(","));
        serve(GETINFO, "{\"status\":true,\"data\":[" + data + "]}");
    }

    private ActivityController<NativeVideoPlayActivity> controller(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeVideoPlayActivity.class);
        // A null url leaves out both extras, so the activity falls back on the settings.
        if (url != null) {
            intent.putExtra("video_url", url).putExtra("video_url_type", type);
        }
        // The activity is built but not created, so a test can run single lifecycle steps or
        // change state first.
        ActivityController<NativeVideoPlayActivity> controller = Robolectric.buildActivity(NativeVideoPlayActivity.class, intent);
        a = controller.get();
        return controller;
    }

    private NativeVideoPlayActivity start(String url, String type) {
        // setup runs create, start, postCreate, resume and visible.
        return controller(url, type).setup().get();
    }

    private void startReady(String url) throws InterruptedException {
        start(url, "native");
        waitFor(() -> vis(R.id.progressBar2) == View.GONE);
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    private int icon(int id) {
        // Robolectric records the resource id a drawable was created from, which identifies the
        // icon shown.
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private long count(String path) {
        return requests.stream().filter(path::equals).count();
    }

    private static NetworkInfo setNetwork(Context context, NetworkInfo network) {
        // Swaps the shadowed active network and returns the previous one so a test can restore it;
        // null makes Helper.isNetworkAvailable report offline.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }

    private static List<String> logs(String tag) {
        // Returns the message texts logged under the tag, in order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static boolean shows(View view, String text) {
        // isShown needs the view and every ancestor to be visible and attached, so hidden text
        // never counts; the search is depth-first over the tree.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 polls 20 ms apart, about 5 seconds plus idle time, each after running pending
        // main-looper work.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Test
    public void playsNativeStreamWithSpinnerUntilReady() throws Exception {
        // Holding the playlist keeps playback from becoming ready, so the spinner must still show
        // right after setup.
        CountDownLatch gate = gate("/live.m3u8");
        start(live, "native");
        assertEquals(View.VISIBLE, vis(R.id.progressBar2));
        gate.countDown();
        waitFor(() -> vis(R.id.progressBar2) == View.GONE);
        // The share button stays hidden for a native stream, and the Player tag logs ready with
        // the URL.
        assertEquals(View.GONE, vis(R.id.shareIV));
        assertTrue(logs("Player").contains("ready: " + live));
    }

    @Test
    public void playsSettingsLiveVideoWithoutUrlAndClosesWithoutAny() throws Exception {
        startReady(null);
        // With no extras, the settings' live URL is fetched once.
        assertEquals(1, count("/live.m3u8"));
        config.getLiveVideoConfig().url = null;
        // With that URL cleared too, the activity finishes during create.
        assertTrue(controller(null, null).create().get().isFinishing());
    }

    @Test
    public void closesWithToastWhenOffline() {
        setNetwork(RuntimeEnvironment.getApplication(), null);
        // With no active network, the activity finishes during create and shows a toast.
        assertTrue(controller(live, "native").create().get().isFinishing());
        assertEquals("No Network Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsLowestYoutubeStreamOf240pWithAudioAfterNetworkCheck() throws Exception {
        // Among itags 5, 17, 22, 18 and 140, only /s18.mp4 may be fetched, and only after
        // /check.bin.
        serveStreams(5, 17, 22, 18, 140);
        start(YOUTUBE, "youtube");
        assertEquals(View.VISIBLE, vis(R.id.shareIV));
        waitFor(() -> requests.contains("/s18.mp4"));
        assertTrue(requests.indexOf("/check.bin") < requests.indexOf("/s18.mp4"));
        assertFalse(requests.contains("/s17.mp4") || requests.contains("/s22.mp4") || requests.contains("/s140.mp4"));
        // The server API result is logged as success 1 for screen live tv.
        assertTrue(logs("Analytics").contains("video_source source=server_api video_id=abc123 success=1 screen=live tv"));
    }

    @Test
    public void networkCheckBelow1024BitsPerSecondPlaysNothingAndAFailedOneOffersRetry() throws Exception {
        serveStreams(18);
        // The check now returns 4 bytes, 32 bits, in two halves at least 50 ms apart. Taken as
        // bits over elapsed time, that is at most 640 bits per second, under the 1024 in the
        // test's name.
        serve("/check.bin", "tiny");
        start(YOUTUBE, "youtube");
        waitFor(() -> requests.contains("/check.bin"));
        // A further 500 ms with an idle gives a stream fetch time to start; none may start.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(requests.contains("/s18.mp4"));
        // With the check file gone the server answers 404, a failed check, which must end in the
        // retry message with no spinner.
        files.remove("/check.bin");
        start(YOUTUBE, "youtube");
        waitFor(() -> text(R.id.videoErrorTV).equals("Some thing went wrong\nTap to retry"));
        assertEquals(View.GONE, vis(R.id.progressBar2));
    }

    @Test
    public void serverFailuresFallBackToTheLocalExtractor() throws Exception {
        // The local fallback's answer is one itag-18 entry pointing at /local.mp4, URL-encoded
        // inside the entry and again as the map value.
        String entry = "itag=18&url=" + URLEncoder.encode(base + "/local.mp4", "UTF-8");
        serve("/get_video_info", "status=ok&url_encoded_fmt_stream_map=" + URLEncoder.encode(entry, "UTF-8"));
        // Four server outcomes for ids v0 to v3: status false, a body that is not JSON, a 404, and
        // an empty stream list.
        String[] answers = {"{\"status\":false}", "not json", null, "{\"status\":true,\"data\":[]}"};
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) {
                serve("/v3/youtube/getinfo/v_id/v" + i, answers[i]);
            }
            // Clearing the requests each round means each wait sees only this round's /local.mp4.
            requests.clear();
            start("https://youtu.be/v" + i, "youtube");
            waitFor(() -> requests.contains("/local.mp4"));
        }
        // The local source's success is logged for the first id.
        assertTrue(logs("Analytics").contains("video_source source=local video_id=v0 success=1 screen=live tv"));
    }

    @Test
    public void youtubeFailureOnlineOffersTheWebPlayerOnTap() throws Exception {
        // No stream list is served and the network is up, so the generic retry text must appear.
        start(YOUTUBE, "youtube");
        waitFor(() -> text(R.id.videoErrorTV).equals("Some thing went wrong\nTap to retry"));
        // Tapping it hands the id to LiveVideoActivity as the extra videos and finishes this
        // screen.
        v(R.id.videoErrorTV).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc123", next.getStringExtra("videos"));
        assertTrue(a.isFinishing());
        // The web screen's only content child is a WebView loading the embed page for that id.
        LiveVideoActivity web = Robolectric.buildActivity(LiveVideoActivity.class, next).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void youtubeFailureOfflineFetchesAgainOnTap() throws Exception {
        // Holding the answer until the network is set to none makes the failure happen offline.
        CountDownLatch gate = gate(GETINFO);
        start(YOUTUBE, "youtube");
        setNetwork(a, null);
        gate.countDown();
        waitFor(() -> text(R.id.videoErrorTV).equals("No Internet Connection\nTap to retry"));
        // Tapping hides the message and asks for the stream list a second time.
        v(R.id.videoErrorTV).performClick();
        assertEquals(View.GONE, vis(R.id.videoErrorTV));
        waitFor(() -> count(GETINFO) == 2);
    }

    @Test
    public void youtubeLinkWithoutIdShowsVideoNotFound() {
        // A YouTube link with no video id fails at once, without a spinner.
        start("https://www.youtube.com/channel", "youtube");
        assertEquals("Video Not Found", text(R.id.videoErrorTV));
        assertEquals(View.GONE, vis(R.id.progressBar2));
    }

    @Test
    public void nativePlaybackErrorOffersRetryThatReplaysOnTap() throws Exception {
        // With the playlist answering 404, startReady returns once the spinner hides on error.
        files.remove("/live.m3u8");
        startReady(live);
        assertEquals("Some thing went wrong\nTap to retry", text(R.id.videoErrorTV));
        serve("/live.m3u8", "#EXTM3U\n");
        // After the playlist is served again, a tap shows the spinner and refetches until ready,
        // which hides the message.
        v(R.id.videoErrorTV).performClick();
        assertEquals(View.VISIBLE, vis(R.id.progressBar2));
        waitFor(() -> count("/live.m3u8") == 2 && vis(R.id.progressBar2) == View.GONE);
        assertEquals(View.GONE, vis(R.id.videoErrorTV));
    }

    @Test
    public void tapOnVideoTogglesControlsAndToolbar() {
        start(live, "native");
        // Each down event on the player view flips the controls and toolbar between visible and
        // invisible.
        v(R.id.playerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, vis(R.id.controls));
        assertEquals(View.INVISIBLE, vis(R.id.toolbarRL));
        v(R.id.playerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, vis(R.id.controls));
        assertEquals(View.VISIBLE, vis(R.id.toolbarRL));
    }

    @Test
    public void playPauseButtonTogglesPlaybackIconAndScreenOn() throws Exception {
        startReady(live);
        // While playing, the pause icon shows and the window keeps the screen on; a tap shows the
        // play icon and clears the flag.
        assertEquals(R.drawable.exo_controls_pause, icon(R.id.exo_play));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        v(R.id.exo_play).performClick();
        assertEquals(R.drawable.exo_controls_play, icon(R.id.exo_play));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void fullscreenButtonInPortraitGoesToFullLayout() {
        start(live, "native");
        // From portrait, fullscreen asks for landscape, hides the live button, fills the height
        // and shows the shrink icon.
        v(R.id.exo_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.INVISIBLE, vis(R.id.liveBT));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, v(R.id.videoRL).getLayoutParams().height);
        assertEquals(R.drawable.ic_fullscreen_skrink, icon(R.id.exo_fullscreen_icon));
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenButtonInLandscapeGoesToSmallLayout() {
        start(live, "native");
        // Hiding the live button first means that its VISIBLE state afterwards comes from the tap.
        v(R.id.liveBT).setVisibility(View.INVISIBLE);
        v(R.id.exo_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, vis(R.id.liveBT));
        assertEquals((int) a.getResources().getDimension(R.dimen.live_tv_video_height), v(R.id.videoRL).getLayoutParams().height);
        assertEquals(R.drawable.ic_fullscreen_expand, icon(R.id.exo_fullscreen_icon));
    }

    @Test
    @Config(qualifiers = "land")
    public void toolbarBackInLandscapeReturnsToSmallLayout() {
        start(live, "native");
        // In landscape, the toolbar back returns to portrait rather than closing.
        v(R.id.backLL).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backInPortraitCloses() {
        // In portrait, back closes the screen.
        start(live, "native").onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharesYoutubeLink() {
        start(YOUTUBE, "youtube");
        v(R.id.shareLL).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text joins the short youtu.be link, a fixed line from resources and the settings'
        // shareLink, separated by newlines.
        assertEquals("https://youtu.be/abc123\nWatch live on Live TV\n" + base + "/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendAddsCommentAndRefusesBlank() {
        start(live, "native");
        // A blank send puts the warning somewhere shown in the window; a filled send adds a row
        // and clears the field.
        v(R.id.sendCommentTV).performClick();
        assertTrue(shows(a.getWindow().getDecorView(), "Comment field can't be blank"));
        ((TextView) v(R.id.commentET)).setText("Great match");
        v(R.id.sendCommentTV).performClick();
        assertTrue(shows(v(R.id.commentsRV), "Great match"));
        assertEquals("", text(R.id.commentET));
    }

    @Test
    public void goLiveSeeksToLivePosition() throws Exception {
        startReady(live);
        v(R.id.exo_play).performClick();
        // The private field player is read by reflection. After pausing and moving the clock 30
        // seconds on, its v() stays under 30000 until go-live is tapped.
        Field field = NativeVideoPlayActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        af player = (af) field.get(a);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertTrue(player.v() < 30000);
        v(R.id.go_live_text_view).performClick();
        assertTrue(player.v() >= 30000);
    }

    @Test
    public void connectionLostAndRestoredRebuildsIdlePlayback() throws Exception {
        // With the playlist missing, playback stays idle after its error.
        files.remove("/live.m3u8");
        startReady(live);
        NetworkInfo network = setNetwork(a, null);
        // A connectivity broadcast while offline hides go-live and shows the offline message.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, vis(R.id.go_live_text_view));
        assertTrue(shows(a.getWindow().getDecorView(), "No internet connection"));
        serve("/live.m3u8", "#EXTM3U\n");
        setNetwork(a, network);
        // Restoring the earlier network and broadcasting again rebuilds playback, which now
        // reaches ready.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> logs("Player").contains("ready: " + live));
        assertEquals(View.VISIBLE, vis(R.id.go_live_text_view));
    }

    @Test
    public void videoAdPlaysWhileContentLoadsWithGoLiveHidden() throws Exception {
        // Turns the video ad on with a tag served locally; the body is a minimal VAST document.
        config.adSettings = new AdSettings(new JSONObject("{\"videoAd\":{\"enabled\":true,\"adTagUrl\":\"" + base + "/ad.xml\"}}"));
        serve("/ad.xml", "<VAST version=\"3.0\"/>");
        CountDownLatch gate = gate("/live.m3u8");
        start(live, "native");
        // While the playlist is held, the ad is requested and go-live stays hidden; once the
        // playlist is released, go-live returns and the spinner hides.
        waitFor(() -> vis(R.id.go_live_text_view) == View.GONE);
        assertTrue(requests.contains("/ad.xml"));
        gate.countDown();
        waitFor(() -> vis(R.id.go_live_text_view) == View.VISIBLE && vis(R.id.progressBar2) == View.GONE);
    }

    @Test
    public void adErrorsAreLogged() {
        // The error's four parts are logged under adErrorEvent, each followed by >>, in the order
        // of the fourth, second, third and first constructor arguments.
        start(live, "native").onAdError(() -> new AdError("LOAD", "VAST_LOAD_TIMEOUT", 301, "timed out"));
        assertEquals(List.of("timed out>>", "VAST_LOAD_TIMEOUT>>", "301>>", "LOAD>>"), logs("adErrorEvent"));
    }

    @Test
    public void pictureInPictureHidesChromeAndLeavingItRestartsMainOnClose() {
        // userLeaving with a started player enters picture-in-picture.
        controller(live, "native").setup().userLeaving();
        assertTrue(a.isInPictureInPictureMode());
        a.onPictureInPictureModeChanged(true, new Configuration());
        // In the mode these five views are invisible; leaving it brings back the controls and
        // toolbar.
        for (int id : new int[]{R.id.liveBT, R.id.commentsRL, R.id.adrelativeLayout, R.id.controls, R.id.toolbarRL}) {
            assertEquals(View.INVISIBLE, vis(id));
        }
        a.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, vis(R.id.controls));
        assertEquals(View.VISIBLE, vis(R.id.toolbarRL));
        // Finishing after the mode was used starts the main screen with FLAG_ACTIVITY_CLEAR_TASK.
        a.finish();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivityNewDesign.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void lifecyclePausesResumesReleasesAndRebuilds() throws Exception {
        ActivityController<NativeVideoPlayActivity> controller = controller(live, "native").setup();
        waitFor(() -> icon(R.id.exo_play) == R.drawable.exo_controls_pause);
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Pausing stops playback and unregisters the connectivity receiver; resuming reverses
        // both.
        controller.pause();
        assertEquals(R.drawable.exo_controls_play, icon(R.id.exo_play));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        controller.resume();
        assertEquals(R.drawable.exo_controls_pause, icon(R.id.exo_play));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        // Stopping and restarting fetches the playlist again, a second time.
        controller.pause().stop();
        assertEquals(R.drawable.exo_controls_play, icon(R.id.exo_play));
        controller.restart().resume();
        waitFor(() -> count("/live.m3u8") == 2 && icon(R.id.exo_play) == R.drawable.exo_controls_pause);
        // With SDK_INT set to API 25, a plain pause and resume also refetches, a third time.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        controller.pause();
        assertEquals(R.drawable.exo_controls_play, icon(R.id.exo_play));
        controller.resume();
        waitFor(() -> count("/live.m3u8") == 3 && icon(R.id.exo_play) == R.drawable.exo_controls_pause);
    }

    @Test
    public void analyticsRecordsScreenAndOneResultPerSource() throws Exception {
        // Only an audio stream is offered and nothing else is served, so both sources fail and
        // exactly three lines are logged: the screen, then one per source with success 0.
        serveStreams(140);
        start(YOUTUBE, "youtube");
        waitFor(() -> !text(R.id.videoErrorTV).isEmpty());
        assertEquals(List.of("screen=Live Tv activity=NativeVideoPlayActivity",
                "video_source source=server_api video_id=abc123 success=0 screen=live tv",
                "video_source source=local video_id=abc123 success=0 screen=live tv"), logs("Analytics"));
    }

    @Test
    public void youtubeInfoIsCachedForFiveMinutes() throws Exception {
        serveStreams(18);
        start(YOUTUBE, "youtube");
        waitFor(() -> count("/s18.mp4") == 1);
        // A second start within five minutes reuses the stored stream list: the stream is fetched
        // twice but the list only once.
        start(YOUTUBE, "youtube");
        waitFor(() -> count("/s18.mp4") == 2);
        assertEquals(1, count(GETINFO));
        // 301 seconds is just past five minutes, so the third start asks again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(301));
        start(YOUTUBE, "youtube");
        waitFor(() -> count(GETINFO) == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paintsLiveButtonAndGradientViewBackgrounds() {
        // Native graphics renders real pixels from the backgrounds.
        start(live, "native");
        View button = v(R.id.liveBT);
        Bitmap gradient = draw(button, button.getWidth(), 4);
        // The live button's background runs between these two colors from the left edge to the
        // right edge, sampled at mid-height.
        assertNear(0xFF3E0230, gradient.getPixel(0, 2));
        assertNear(0xFF8A1D00, gradient.getPixel(button.getWidth() - 1, 2));
        View view = new View(a);
        view.layout(0, 0, 4, 100);
        // getGradientView gives a 4 by 100 view a background that is opaque black at the top and
        // has zero alpha by y 60.
        a.getGradientView(view);
        Bitmap fade = draw(view, 4, 100);
        assertNear(0xFF000000, fade.getPixel(0, 0));
        assertEquals(0, fade.getPixel(0, 60) >>> 24);
    }

    private static Bitmap draw(View view, int width, int height) {
        // Only the background drawable is drawn, at the given bounds, so children and text do not
        // affect the pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, width, height);
        view.getBackground().draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertNear(int expected, int color) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Each 8-bit channel may differ by up to 8, which absorbs rendering rounding; 0x3E
            // against 0x40 passes.
            assertEquals(expected >>> shift & 0xFF, color >>> shift & 0xFF, 8);
        }
    }
}
