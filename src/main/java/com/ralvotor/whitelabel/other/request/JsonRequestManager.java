/*
 * Each fetchJson call starts its own thread. The thread takes the body from memory when caching is
 * asked for and the entry is fresh, and otherwise GETs it. It then parses the body and posts
 * exactly one callback to the main looper: the listener with the object, or the error listener
 * with any exception wrapped in a VolleyError. The two maps hold one body and one fetch time per
 * URL and are touched only under the instance lock.
 */
package com.ralvotor.whitelabel.other.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches JSON objects over HTTP off the main thread and answers on the main thread.
 * Good bodies may be kept in memory for a number of seconds.
 */
public class JsonRequestManager {

    private static JsonRequestManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> cachedBodies = new HashMap<>();
    private final Map<String, Long> cachedAt = new HashMap<>();

    public static synchronized JsonRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new JsonRequestManager();
        }
        return instance;
    }

    public void fetchJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean shouldCache, int cacheSeconds) {
        new Thread(() -> {
            try {
                String body = shouldCache ? cachedBody(url, cacheSeconds) : null;
                boolean fetched = body == null;
                if (fetched) {
                    body = get(url);
                }
                // Parsing comes before storing, so a body that is not a JSON object is never
                // cached and is fetched again next time.
                JSONObject json = new JSONObject(body);
                if (shouldCache && fetched) {
                    synchronized (this) {
                        cachedBodies.put(url, body);
                        // elapsedRealtime counts from boot and ignores wall-clock changes.
                        cachedAt.put(url, SystemClock.elapsedRealtime());
                    }
                }
                mainHandler.post(() -> listener.onResponse(json));
            } catch (Exception e) {
                mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
            }
        }).start();
    }

    private synchronized String cachedBody(String url, int cacheSeconds) {
        Long at = cachedAt.get(url);
        // With cacheSeconds 300 and a body stored at 10000 ms, the entry is fresh up to 309999 ms
        // and stale from 310000; the 1000L keeps the product a long. Stale entries stay until a
        // new fetch replaces them.
        boolean fresh = at != null && SystemClock.elapsedRealtime() - at < cacheSeconds * 1000L;
        return fresh ? cachedBodies.get(url) : null;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return Helper.readText(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
