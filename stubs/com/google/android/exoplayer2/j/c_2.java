// Stand-in for the media player library's track selector (a type only).
package com.google.android.exoplayer2.j;

public class c_2 {
}
