// Stand-in for the media player library's playback exception.
package com.google.android.exoplayer2;

public class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
