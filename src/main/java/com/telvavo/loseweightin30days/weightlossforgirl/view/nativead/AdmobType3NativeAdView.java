package com.telvavo.loseweightin30days.weightlossforgirl.view.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.TopScaleAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the given UnifiedNativeAdView with a larger layout that includes media, rating, store,
 * price and advertiser.
 */
public class AdmobType3NativeAdView extends LinearLayout {

    private Context context;
    private UnifiedNativeAdView adView;
    private AdmobType3Listener listener;

    public AdmobType3NativeAdView(Context context, UnifiedNativeAdView adView) {
        super(context);

        this.context = context;
        this.adView = adView;
        inflateLayout(this.context);
    }

    private void inflateLayout(Context context) {
        LinearLayout adLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.admob_native_ad_type3, adView, false);

        adView.removeAllViews();
        adView.addView(adLayout);

        ImageView icon = adLayout.findViewById(R.id.admob_native_ad_type3__ad_icon);
        TextView title = adLayout.findViewById(R.id.admob_native_ad_type3__title);
        TextView advertiser = adLayout.findViewById(R.id.admob_native_ad_type3__advertiser);
        RatingBar ratingBar = adLayout.findViewById(R.id.admob_native_ad_type3__ad_stars);
        MediaView adMedia = adLayout.findViewById(R.id.admob_native_ad_type3__ad_media);
        TextView store = adLayout.findViewById(R.id.admob_native_ad_type3__ad_store);
        TextView body = adLayout.findViewById(R.id.admob_native_ad_type3__ad_body);
        Button callToAction = adLayout.findViewById(R.id.admob_native_ad_type3__ad_call_to_action);
        TextView price = adLayout.findViewById(R.id.admob_native_ad_type3__ad_price);

        // Every view registered here is read back by its getter in loadAd, so removing one from
        // the layout leads to a null dereference there.
        adView.setMediaView(adMedia);
        adView.setHeadlineView(title);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setPriceView(price);
        adView.setStarRatingView(ratingBar);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
    }

    public void loadAd(final AdmobType3Listener listener) {
        this.listener = listener;
        AdManager.getInstance().loadAdmobNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                NativeAd.Image icon = unifiedNativeAd.getIcon();

                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Optional fields are hidden when the ad leaves them null. Price and rating use
                // INVISIBLE and keep their space, while store and advertiser use GONE and
                // collapse.
                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // The ad is bound only after all optional fields are set or hidden.
                adView.setNativeAd(unifiedNativeAd);
                TopScaleAnimator.scaleInFromTop(adView, 300);

                if (AdmobType3NativeAdView.this.listener != null) {
                    AdmobType3NativeAdView.this.listener.onAdLoaded();
                }
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the whole container is removed from the layout instead of showing an
                // empty ad.
                adView.setVisibility(View.GONE);
                if (AdmobType3NativeAdView.this.listener != null) {
                    AdmobType3NativeAdView.this.listener.onAdFailed();
                }
            }
        });
    }

    public interface AdmobType3Listener {
        void onAdLoaded();

        void onAdFailed();
    }
}
