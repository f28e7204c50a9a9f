/*
 * Live stream settings, public and mutable: a missing url stays null and a missing urlType becomes
 * native.
 */
package com.ralvotor.whitelabel.data.model;

import org.json.JSONObject;

public class LiveVideoConfig {

    public String url;
    public String urlType;

    public LiveVideoConfig(JSONObject json) {
        url = json.optString("url", null);
        urlType = json.optString("urlType", "native");
    }
}
