// Stand-in for Google Mobile Ads SDK's AdRequest: a request for an ad, and the load error codes.
package com.google.android.gms.ads;

public class AdRequest {

    /** The network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        /** Test devices only matter to a network that serves ads. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
