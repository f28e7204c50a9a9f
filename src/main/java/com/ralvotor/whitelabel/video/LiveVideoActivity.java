package com.ralvotor.whitelabel.video;

import android.os.Bundle;
import android.webkit.WebView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shows a YouTube video, whose id comes in the extra "videos", in its embed page.
 */
public class LiveVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videos"));
    }
}
