/*
 * Wraps the ad settings; getVideoAdConfig() returns null when the JSON has no object under
 * videoAd.
 */
package com.ralvotor.whitelabel.data.model;

import org.json.JSONObject;

public class AdSettings {

    private final VideoAdConfig videoAdConfig;

    public AdSettings(JSONObject json) {
        JSONObject videoAd = json.optJSONObject("videoAd");
        videoAdConfig = videoAd == null ? null : new VideoAdConfig(videoAd);
    }

    public VideoAdConfig getVideoAdConfig() {
        return videoAdConfig;
    }
}
