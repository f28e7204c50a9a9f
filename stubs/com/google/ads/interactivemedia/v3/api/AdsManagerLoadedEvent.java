// Stand-in for the IMA SDK's ads-manager-loaded event.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
