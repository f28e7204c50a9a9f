/*
 * Static helpers shared across the app: string emptiness, YouTube id extraction, a connectivity
 * check, debug logging of intent extras, share text from string resources, and whole-stream
 * reading used by AppConfig and JsonRequestManager.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvotor.whitelabel.dainiksavera.R;
import com.ralvotor.whitelabel.other.logging.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

    // youtu.be/ID, youtube.com/watch?v=ID, /embed/ID and /live/ID
    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/live/)([A-Za-z0-9_-]+)");

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** The video id of a YouTube link, or null when the link has none. */
    public static String getYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which reads as offline.
        return network != null && network.isConnected();
    }

    public static void handleIntentExtras(Activity activity, Bundle extras) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            LogUtil.log(activity.getLocalClassName(), "extra " + key + ": " + extras.get(key));
        }
    }

    public static String getAppShareText(Context context) {
        return context.getString(R.string.app_share_text, context.getString(R.string.app_name));
    }

    /** Reads the stream to its end as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        // Decoding once at the end keeps a multi-byte character that is split across two reads
        // intact; the whole stream is held in memory first.
        return out.toString("UTF-8");
    }
}
