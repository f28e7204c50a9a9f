/*
 * Builds one shared settings object from the raw JSON resource the first time getInstance(Context)
 * runs, using Helper.readText and org.json, and wraps the adSettings and liveVideo objects in
 * AdSettings and LiveVideoConfig when they are present. Later calls, with or without a context,
 * return that same object. Any holder can reassign its public fields, and every reader then sees
 * the change.
 */
package com.ralvotor.whitelabel.data;

import android.content.Context;

import com.ralvotor.whitelabel.dainiksavera.R;
import com.ralvotor.whitelabel.data.model.AdSettings;
import com.ralvotor.whitelabel.data.model.LiveVideoConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings, read once from res/raw/app_config.json.
 */
public class AppConfig {

    /**
     * Stays null until a load succeeds; a failed load leaves it null, so the next
     * getInstance(Context) reads the resource again.
     */
    private static AppConfig instance;

    public String apiBaseUrl;
    public String networkCheckUrl;
    public String shareLink;
    public AdSettings adSettings;
    private final LiveVideoConfig liveVideoConfig;

    private AppConfig(JSONObject json) {
        // optString without a default gives an empty string, never null, for a missing key.
        apiBaseUrl = json.optString("apiBaseUrl");
        networkCheckUrl = json.optString("networkCheckUrl");
        shareLink = json.optString("shareLink");
        JSONObject ads = json.optJSONObject("adSettings");
        adSettings = ads == null ? null : new AdSettings(ads);
        JSONObject live = json.optJSONObject("liveVideo");
        liveVideoConfig = live == null ? null : new LiveVideoConfig(live);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
                instance = new AppConfig(new JSONObject(Helper.readText(in)));
            } catch (IOException | org.json.JSONException e) {
                throw new IllegalStateException("Cannot read the app's settings", e);
            }
        }
        return instance;
    }

    /** The settings loaded by getInstance(Context), which every screen calls first. */
    public static AppConfig getInstance() {
        return instance;
    }

    public LiveVideoConfig getLiveVideoConfig() {
        return liveVideoConfig;
    }
}
