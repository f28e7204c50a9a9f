// Stand-in for the YouTube stream extractor: it reads the video's info page (system property youtube.base) for real.
package a.a.a;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class c_2 extends AsyncTask<String, Void, SparseArray<d_2>> {

    /** The formats YouTube documents, by itag. */
    public static final SparseArray<a_2> a_5 = new SparseArray<>();

    static {
        // This stub knows 17 itags; the library's format table is larger, with WebM audio-only
        // formats among others.
        int[][] formats = {
                {17, 144, 24}, {18, 360, 96}, {22, 720, 192}, {36, 240, 32}, {43, 360, 128},
                {91, 144, 48}, {92, 240, 48}, {93, 360, 128}, {94, 480, 128}, {95, 720, 256}, {96, 1080, 256},
                {133, 240, -1}, {134, 360, -1}, {135, 480, -1}, {136, 720, -1}, {137, 1080, -1}, {140, -1, 128}};
        for (int[] format : formats) {
            a_5.put(format[0], new a_2(format[1], format[2]));
        }
    }

    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/live/)([A-Za-z0-9_-]+)");

    /**
     * The Context is ignored in this stub; the library's extractor keeps it and reads its cache
     * directory.
     */
    public c_2(Context context) {
    }

    /** The result: the streams by itag, or null (and no meta) when extraction failed. */
    public abstract void a(SparseArray<d_2> streams, b_2 meta);

    /** Starts extracting the streams of a YouTube link; the options change nothing here. */
    public void a(String url, boolean parseDashManifest, boolean includeWebM, boolean includeLive) {
        execute(url);
    }

    @Override
    protected SparseArray<d_2> doInBackground(String... urls) {
        Matcher id = VIDEO_ID.matcher(urls[0]);
        if (!id.find()) {
            return null;
        }
        String base = System.getProperty("youtube.base", "https://www.youtube.com");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/get_video_info?video_id=" + id.group(1)).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String map = formField(body, "url_encoded_fmt_stream_map");
            SparseArray<d_2> streams = new SparseArray<>();
            for (String entry : map == null ? new String[0] : map.split(",")) {
                String itag = formField(entry, "itag");
                String url = formField(entry, "url");
                a_2 format = itag == null ? null : a_5.get(Integer.parseInt(itag));
                if (format != null && url != null) {
                    streams.put(Integer.parseInt(itag), new d_2(format, url));
                }
            }
            return streams.size() > 0 ? streams : null;
        } catch (IOException | RuntimeException e) {
            Log.e("YouTubeExtractor", "no streams for " + urls[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<d_2> streams) {
        a(streams, streams == null ? null : new b_2());
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
