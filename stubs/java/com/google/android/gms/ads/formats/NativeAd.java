// Stand-in for Google Mobile Ads SDK's formats.NativeAd: the base of native ads and their image asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
