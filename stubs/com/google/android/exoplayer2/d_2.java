// Stand-in for a media player library holder that the screen makes and never uses (a type only).
package com.google.android.exoplayer2;

public class d_2 {
}
