// Stand-in for the media player library's player factory.
package com.google.android.exoplayer2;

import android.content.Context;

public class j_2 {
    public static af a(Context context, com.google.android.exoplayer2.j.c_2 trackSelector) {
        return new af();
    }
}
