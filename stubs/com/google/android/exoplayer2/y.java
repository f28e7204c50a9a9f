// Stand-in for the media player library's player interface and its listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.j.g_2;

public interface y {

    /** Player events. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface b_2 {
        void c_();

        void a(w parameters);

        void a_(boolean loading);

        void a_(int repeatMode);

        void c(boolean shuffle);

        void b(int reason);

        void a(h_2 error);

        void a(com.google.android.exoplayer2.h.w trackGroups, g_2 trackSelections);

        void a(ag timeline, Object manifest, int reason);

        void a(boolean playWhenReady, int playbackState);
    }
}
