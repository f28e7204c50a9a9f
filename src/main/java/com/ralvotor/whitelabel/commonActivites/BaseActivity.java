package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.os.Bundle;

import com.ralvotor.whitelabel.data.AppConfig;

/**
 * Base of the app's screens. Loads the app's settings first, so that screens may read
 * AppConfig.getInstance() without a context afterwards.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance(this);
    }
}
