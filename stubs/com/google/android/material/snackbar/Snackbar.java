// Stand-in for the material library's Snackbar: a text shown at the bottom of the screen's content for a while.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup content;
    private final CharSequence text;
    private final int duration;

    private Snackbar(ViewGroup content, CharSequence text, int duration) {
        this.content = content;
        this.text = text;
        this.duration = duration;
    }

    /** Makes a snackbar for the screen that holds the view. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view.getRootView().findViewById(android.R.id.content), text, duration);
    }

    /** Shows it, then removes it after its duration. */
    public void e() {
        TextView bar = new TextView(content.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding(24, 24, 24, 24);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(bar, params);
        content.postDelayed(() -> content.removeView(bar), duration == LENGTH_SHORT ? 1500 : 2750);
    }
}
