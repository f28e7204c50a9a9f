// Stand-in for the media player library's playback parameters (a type only).
package com.google.android.exoplayer2;

public class w {
}
