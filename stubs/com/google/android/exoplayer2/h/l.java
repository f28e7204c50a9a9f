// Stand-in for the media player library's progressive media source.
package com.google.android.exoplayer2.h;

import android.net.Uri;

import com.google.android.exoplayer2.k.n;

public class l {

    /** Progressive source factory: any body loads. */
    public static class c_2 {
        private final n dataSourceFactory;

        public c_2(n dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public o a(Uri uri) {
            return new o(dataSourceFactory, uri, null);
        }
    }
}
