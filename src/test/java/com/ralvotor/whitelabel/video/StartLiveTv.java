/*
 * Opens NativeVideoPlayActivity with video_url and video_url_type extras, each copied from the
 * same-named system property only when that property is set, then pumps the main looper so
 * background work can post back. It then prints each shown, non-empty TextView in the window,
 * depth first, and whether the spinner, error text and share button are shown.
 */
package com.ralvotor.whitelabel.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.dainiksavera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the screen as Android would, and the visible screen is printed.
 * mvn -q test -Dtest=StartLiveTv [-Dvideo_url=URL] [-Dvideo_url_type=TYPE]
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTv {

    @Test
    public void start() throws InterruptedException {
        // Sends android.util.Log output to stdout, so loading errors print beside the screen.
        ShadowLog.stream = System.out;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeVideoPlayActivity.class);
        for (String extra : new String[]{"video_url", "video_url_type"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        NativeVideoPlayActivity activity = Robolectric.buildActivity(NativeVideoPlayActivity.class, intent).setup().get();
        // 200 rounds with 20 ms sleeps allow at least 4 s for background loads to post results,
        // which each idle() then runs.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== screen" + (activity.isFinishing() ? " (closed)" : "") + " ==");
        print(activity.getWindow().getDecorView());
        System.out.println("spinner shown: " + activity.findViewById(R.id.progressBar2).isShown());
        System.out.println("error text shown: " + activity.findViewById(R.id.videoErrorTV).isShown());
        System.out.println("share button shown: " + activity.findViewById(R.id.shareIV).isShown());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // The loop condition doubles as the type check, so a leaf view runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
