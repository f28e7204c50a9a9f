// Stand-in for the media player library's HTTP data-source factory.
package com.google.android.exoplayer2.k;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class p {

    private final String userAgent;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;

    /**
     * The transfer listener is dropped here; the library hands it to each data source it creates.
     */
    public p(String userAgent, Object transferListener, int connectTimeoutMs, int readTimeoutMs,
             boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public InputStream open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // HttpURLConnection follows redirects within one protocol; these are the ones across.
            if (allowCrossProtocolRedirects && status / 100 == 3 && location != null && redirects < 20) {
                url = new URL(url, location);
                continue;
            }
            // A 3xx left after 20 redirects passes this check and is returned; the library throws
            // for too many redirects.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            return connection.getInputStream();
        }
    }
}
