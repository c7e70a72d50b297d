package com.telvavo.loseweightin30days.weightlossforgirl.view.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.TopScaleAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an Audience Network native banner ad, with only an icon and text and no media view.
 */
public class FacebookNativeBannerAdView extends LinearLayout {

    private NativeAdLayout adLayout;
    private RelativeLayout adChoicesContainer;
    private TextView sponsoredLabel;
    private AdIconView iconView;
    private TextView titleText;
    private TextView socialContextText;
    private Button callToActionButton;
    private NativeBannerAd nativeBannerAd;
    private Context context;

    private static final String TAG = "FacebookNativeBannerAdView";
    private FacebookNativeBannerAdListener listener;

    public FacebookNativeBannerAdView(Context context, NativeAdLayout adLayout) {
        super(context);

        this.context = context;
        this.adLayout = adLayout;
        inflateLayout(this.context);
    }

    private void inflateLayout(Context context) {
        LinearLayout adView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.facebook_native_banner_ads_type_1_layout, adLayout, false);

        adLayout.removeAllViews();
        adLayout.addView(adView);

        adChoicesContainer = adView.findViewById(R.id.native_banner_ads_type_1_ad_choices_container);
        sponsoredLabel = adView.findViewById(R.id.native_banner_ads_type_1_sponsored_label);
        iconView = adView.findViewById(R.id.native_banner_ads_type_1_icon_view);
        titleText = adView.findViewById(R.id.native_banner_ads_type_1_title);
        socialContextText = adView.findViewById(R.id.native_banner_ads_type_1_social_context);
        callToActionButton = adView.findViewById(R.id.native_banner_ads_type_1_call_to_action);
    }

    public void loadAd(FacebookNativeBannerAdListener listener) {
        this.listener = listener;

        // The stored ad is compared with the loaded one in onAdLoaded so callbacks from stale
        // requests can be dropped.
        nativeBannerAd = AdManager.getInstance().loadFacebookNativeBannerAd(context, new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the whole layout is collapsed and the caller is told through
                // onAdFailed.
                Log.e(TAG, "onError: " + adError.getErrorMessage());
                adLayout.setVisibility(View.GONE);
                if (FacebookNativeBannerAdView.this.listener != null) {
                    FacebookNativeBannerAdView.this.listener.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Setup the Ad choices view
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Setup the Text.
                callToActionButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToActionButton.setText(nativeBannerAd.getAdCallToAction());
                titleText.setText(nativeBannerAd.getAdvertiserName());
                socialContextText.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the button is clickable; the title and social text are not registered.
                clickableViews.add(callToActionButton);
                nativeBannerAd.registerViewForInteraction(adLayout, iconView, clickableViews);

                // The layout animates in only after the content is filled and the views are
                // registered.
                TopScaleAnimator.scaleInFromTop(adLayout, 300);
                if (FacebookNativeBannerAdView.this.listener != null) {
                    FacebookNativeBannerAdView.this.listener.onAdLoaded();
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

    public interface FacebookNativeBannerAdListener {
        void onAdLoaded();

        void onAdFailed();
    }
}
