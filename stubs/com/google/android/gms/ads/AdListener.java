// Stand-in for the ad service's listener (the ad service is not rebuilt; see README).
package com.google.android.gms.ads;

/**
 * Only onAdClosed is here, while the real listener has more callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
