package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoPlayActivityTest {

    private HttpServer server;
    private String base;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private AppConfig config;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            CountDownLatch gate = gates.get(path);
            if (gate != null) {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = files.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        config.apiBaseUrl = base + "/";
        config.networkCheckUrl = base + "/check.bin";
        config.shareLink = base + "/app";
        config.getLiveVideoConfig().url = base + "/live.m3u8";
        config.adSettings = new AdSettings(new JSONObject());
        System.setProperty("youtube.base", base);
        serve("/live.m3u8", "#EXTM3U\n#EXT-X-VERSION:3\n");
        files.put("/check.bin", new byte[256 * 1024]);
        ShadowLog.stream = System.out;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        files.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    private NativeVideoPlayActivity start(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeVideoPlayActivity.class);
        if (url != null) {
            intent.putExtra("video_url", url);
        }
        if (type != null) {
            intent.putExtra("video_url_type", type);
        }
        return Robolectric.buildActivity(NativeVideoPlayActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
    public void playsNativeStream() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        gates.put("/live.m3u8", gate);
        NativeVideoPlayActivity activity = start(base + "/live.m3u8", null);
        View spinner = activity.findViewById(R.id.progressBar2);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        gate.countDown();
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.shareIV).getVisibility());
        assertTrue(requests.contains("/live.m3u8"));
    }
}
