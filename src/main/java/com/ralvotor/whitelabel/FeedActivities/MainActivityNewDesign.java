package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The app's main screen, restarted when the live player closes after picture-in-picture.
 * The feed itself is not part of this project.
 */
public class MainActivityNewDesign extends BaseActivity {
}
