/*
 * Immutable video-ad settings: a missing enabled reads as false and a missing adTagUrl as an empty
 * string.
 */
package com.ralvotor.whitelabel.data.model;

import org.json.JSONObject;

public class VideoAdConfig {

    private final boolean enabled;
    private final String adTagUrl;

    public VideoAdConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
        adTagUrl = json.optString("adTagUrl");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }
}
