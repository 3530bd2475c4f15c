// Stand-in for the ad service's full-screen ad (the ad service is not rebuilt; see README):
// a requested ad is loaded at once, and show() closes it again through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // This needs only an ad unit ID and is ready at once, where the real ad loads later over
        // the network.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This fires onAdClosed at once, even unloaded, and shows nothing, where the real ad waits for
     * the user to close it.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
