// Stand-in for the media player library's HLS media source.
package com.google.android.exoplayer2.h.c;

import android.net.Uri;

import com.google.android.exoplayer2.h.o;
import com.google.android.exoplayer2.k.n;

public class j {

    /** HLS source factory: a playlist must start with #EXTM3U. */
    public static class a_2 {
        private final n dataSourceFactory;

        public a_2(n dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public o a(Uri uri) {
            return new o(dataSourceFactory, uri, "#EXTM3U");
        }
    }
}
