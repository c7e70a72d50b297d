// Stand-in for Google Mobile Ads SDK's formats.NativeAdOptions: how a native ad is asked for.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    /**
     * Kept but never read back here; the SDK's class has getters for both.
     */
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static final class Builder {

        private boolean requestMultipleImages;
        private int adChoicesPlacement = 1;

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
