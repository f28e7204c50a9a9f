// Stand-in for the media player library's utilities.
package com.google.android.exoplayer2.l;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class aa {

    /** The stream type from the path: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other. */
    public static int b(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) {
            return 0;
        }
        if (path.endsWith(".ism") || path.endsWith(".isml")) {
            return 1;
        }
        return path.endsWith(".m3u8") ? 2 : 3;
    }

    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // The library's user agent also ends with its own version token; this stub's stops at the
        // parenthesis.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
