// Stand-in for the IMA SDK's video ad player and its callback.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onPlay();

        void onVolumeChanged(int volume);

        void onPause();

        void onResume();

        void onLoaded();

        void onEnded();

        void onError();
    }
}
