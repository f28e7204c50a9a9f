// Stand-in for the media player library's player: it loads its source for real; no frame is decoded or drawn.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.h.o;

import java.util.ArrayList;
import java.util.List;

public class af implements y {

    private static final String TAG = "Player";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = 1;
    private int loads;
    private long preparedAt;
    private long positionMs;
    private long playingSince = -1;

    public boolean e() {
        return playWhenReady;
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        changeState(state);
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** Prepares the source: it loads on a background thread, then the player is ready or idle. */
    public void a(o source) {
        int load = ++loads;
        preparedAt = SystemClock.elapsedRealtime();
        positionMs = 0;
        playingSince = -1;
        changeState(2);
        Log.i(TAG, "loading " + source.uri);
        new Thread(() -> {
            try {
                source.load();
                Log.i(TAG, "ready: " + source.uri);
                mainHandler.post(() -> {
                    if (load == loads) {
                        changeState(3);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "failed to load " + source.uri + ": " + e);
                mainHandler.post(() -> {
                    if (load == loads) {
                        for (b_2 listener : new ArrayList<>(listeners)) {
                            listener.a(new h_2(e));
                        }
                        changeState(1);
                    }
                });
            }
        }).start();
    }

    public int l() {
        return 0;
    }

    public int o() {
        return 0;
    }

    public long v() {
        return playingSince < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSince;
    }

    /** Seeks the window to its default position: for a live stream, the time since prepare. */
    public void a(int windowIndex) {
        positionMs = SystemClock.elapsedRealtime() - preparedAt;
        if (playingSince >= 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    /** Releases the player: loading stops and no listener is told anything more. */
    public void j() {
        loads++;
        listeners.clear();
    }

    private void changeState(int newState) {
        positionMs = v();
        state = newState;
        playingSince = state == 3 && playWhenReady ? SystemClock.elapsedRealtime() : -1;
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(playWhenReady, state);
        }
    }
}
