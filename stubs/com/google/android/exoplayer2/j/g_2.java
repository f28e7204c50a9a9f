// Stand-in for the media player library's track selections (a type only).
package com.google.android.exoplayer2.j;

public class g_2 {
}
