// Stand-in for the media player library's IMA ads loader: it fetches the ad tag for real; no ad is shown.
package com.google.android.exoplayer2.ext.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.k.n;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final Uri adTagUri;
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a_2(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    /** Fetches the ad tag: the ad loads and plays (true), or fails (false). Callbacks run on the main thread. */
    public boolean startAd(n dataSourceFactory) {
        try (InputStream in = dataSourceFactory.open(adTagUri)) {
            in.readAllBytes();
        } catch (IOException e) {
            Log.e("AdsLoader", "ad tag failed: " + adTagUri + ": " + e);
            mainHandler.post(() -> callbacks.forEach(VideoAdPlayer.VideoAdPlayerCallback::onError));
            return false;
        }
        mainHandler.post(() -> callbacks.forEach(callback -> {
            callback.onLoaded();
            callback.onPlay();
        }));
        return true;
    }

    public void endAd() {
        mainHandler.post(() -> callbacks.forEach(VideoAdPlayer.VideoAdPlayerCallback::onEnded));
    }
}
