// Stand-in for Facebook Audience Network's NativeAd: a native ad with media, of a network with no ad to give.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** No asset: no ad ever loads here. */
    public String getAdBodyText() {
        return null;
    }

    /** Nothing to bind: no ad ever loads here. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
