// Stand-in for the media player library's ads media source: the ad plays while the content loads behind it.
package com.google.android.exoplayer2.h.a;

import android.view.ViewGroup;

import com.google.android.exoplayer2.ext.a.a_2;
import com.google.android.exoplayer2.h.o;
import com.google.android.exoplayer2.k.n;

import java.io.IOException;

public class c_2 extends o {

    private final o content;
    private final a_2 adsLoader;

    public c_2(o content, n dataSourceFactory, a_2 adsLoader, ViewGroup adOverlay) {
        super(dataSourceFactory, content.uri, null);
        this.content = content;
        this.adsLoader = adsLoader;
    }

    @Override
    public void load() throws IOException {
        boolean adPlaying = adsLoader.startAd(dataSourceFactory);
        try {
            content.load();
        } finally {
            if (adPlaying) {
                adsLoader.endAd();
            }
        }
    }
}
