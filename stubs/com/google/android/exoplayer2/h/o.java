// Stand-in for the media player library's media source: it reads its whole URI through its data-source factory.
package com.google.android.exoplayer2.h;

import android.net.Uri;

import com.google.android.exoplayer2.k.n;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class o {

    public final Uri uri;
    protected final n dataSourceFactory;
    private final String requiredStart;

    /** requiredStart: what the body must begin with to be playable, or null for any body. */
    public o(n dataSourceFactory, Uri uri, String requiredStart) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
        this.requiredStart = requiredStart;
    }

    /** Opens and reads the source; throws when it can't be read or isn't playable. */
    public void load() throws IOException {
        try (InputStream in = dataSourceFactory.open(uri)) {
            byte[] buffer = new byte[8192];
            int first = in.readNBytes(buffer, 0, buffer.length);
            String start = new String(buffer, 0, first, StandardCharsets.UTF_8);
            if (requiredStart != null && !start.startsWith(requiredStart)) {
                throw new IOException("Not a playable stream: " + uri);
            }
            while (in.read(buffer) != -1) {
                // the rest of the media is read and dropped: nothing is decoded
            }
        }
    }
}
