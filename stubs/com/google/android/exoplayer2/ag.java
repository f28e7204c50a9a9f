// Stand-in for the media player library's timeline (a type only).
package com.google.android.exoplayer2;

public class ag {
}
