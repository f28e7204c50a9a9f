// Stand-in for the media player library's track groups (a type only).
package com.google.android.exoplayer2.h;

public class w {
}
