// Stand-in for the ad service's request class (the ad service is not rebuilt; see README).
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The real Builder takes settings, but this one takes none.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
