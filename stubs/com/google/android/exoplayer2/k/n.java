// Stand-in for the media player library's default data-source factory.
package com.google.android.exoplayer2.k;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class n {

    private final Context context;
    private final p httpFactory;

    public n(Context context, Object transferListener, p httpFactory) {
        this.context = context;
        this.httpFactory = httpFactory;
    }

    /** http(s) goes to the HTTP factory, anything else (content:, file:, ...) to the ContentResolver. */
    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return httpFactory.open(uri);
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
