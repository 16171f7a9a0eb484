/*
 * Stand-in for Google's ad request: no ad service is rebuilt here, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            // Empty here, unlike the Mobile Ads SDK, where a request carries targeting and extras.
            return new AdRequest();
        }
    }
}
