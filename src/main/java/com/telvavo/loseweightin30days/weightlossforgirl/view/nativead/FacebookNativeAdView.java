package com.telvavo.loseweightin30days.weightlossforgirl.view.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.TopScaleAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an Audience Network native ad into the given NativeAdLayout and hides that layout on
 * error.
 */
public class FacebookNativeAdView extends LinearLayout {

    private NativeAdLayout adLayout;
    private LinearLayout adChoicesContainer;
    private NativeAd nativeAd;
    private AdIconView iconView;
    private TextView titleText;
    private MediaView mediaView;
    private TextView socialContextText;
    private TextView bodyText;
    private TextView sponsoredLabel;
    private TextView callToActionText;
    private Context context;
    private static final String TAG = "FacebookNativeAdView";
    private FacebookNativeAdListener listener;

    public FacebookNativeAdView(Context context, NativeAdLayout adLayout) {
        super(context);

        this.context = context;
        this.adLayout = adLayout;
        inflateLayout(this.context);
    }

    /**
     * The view references are cached here because onAdLoaded fills them later.
     */
    private void inflateLayout(final Context context) {
        LinearLayout adView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.facebook_native_ads_type_1_layout, adLayout, false);

        adLayout.removeAllViews();
        adLayout.addView(adView);

        adChoicesContainer = adView.findViewById(R.id.facebook_native_ads_type_1__ad_choices_container);
        iconView = adView.findViewById(R.id.facebook_native_ads_type_1__ad_icon);
        titleText = adView.findViewById(R.id.facebook_native_ads_type_1__title);
        mediaView = adView.findViewById(R.id.facebook_native_ads_type_1__ad_media);
        socialContextText = adView.findViewById(R.id.facebook_native_ads_type_1__ad_social_context);
        bodyText = adView.findViewById(R.id.facebook_native_ads_type_1__ad_body);
        sponsoredLabel = adView.findViewById(R.id.facebook_native_ads_type_1__ad_sponsored_label);
        callToActionText = adView.findViewById(R.id.facebook_native_ads_type_1__ad_call_to_action);
    }

    public void loadAd(FacebookNativeAdListener listener) {
        this.listener = listener;
        // The returned ad is stored so onAdLoaded can tell whether a callback belongs to the
        // latest request.
        nativeAd = AdManager.getInstance().loadFacebookNativeAd(context, new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError: " + adError.getErrorMessage());
                adLayout.setVisibility(View.GONE);
                if (FacebookNativeAdView.this.listener != null) {
                    FacebookNativeAdView.this.listener.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A null field can mean the callback came before the assignment finished; that
                // load is then ignored.
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Add the AdOptionsView
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);

                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Set the Text.
                titleText.setText(nativeAd.getAdvertiserName());
                bodyText.setText(nativeAd.getAdBodyText());
                socialContextText.setText(nativeAd.getAdSocialContext());
                callToActionText.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToActionText.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Clickable areas of the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleText);
                clickableViews.add(callToActionText);
                clickableViews.add(iconView);
                clickableViews.add(bodyText);
                clickableViews.add(mediaView);

                // The media and icon views are passed separately and also listed as clickable.
                // Views not in the list, such as the sponsored label and social context, do not
                // respond to clicks.
                nativeAd.registerViewForInteraction(adLayout, mediaView, iconView, clickableViews);

                TopScaleAnimator.scaleInFromTop(adLayout, 300);
                if (FacebookNativeAdView.this.listener != null) {
                    FacebookNativeAdView.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public interface FacebookNativeAdListener {
        void onAdLoaded();

        void onAdFailed();
    }
}
