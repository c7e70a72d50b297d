package com.telvavo.loseweightin30days.weightlossforgirl.view.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.TopScaleAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the given UnifiedNativeAdView with the icon, title, body and button layout, and keeps that
 * view hidden if the ad fails to load.
 */
public class AdmobType1NativeAdView extends RelativeLayout {

    private UnifiedNativeAdView adView;
    private AdmobType1Listener listener;
    private Context context;

    public AdmobType1NativeAdView(Context context, UnifiedNativeAdView adView) {
        super(context);
        this.context = context;
        this.adView = adView;
        inflateLayout(this.context);
    }

    /**
     * The asset views must be registered with the adView before setNativeAd runs, or the SDK
     * cannot match them to the ad's fields.
     */
    private void inflateLayout(Context context) {
        RelativeLayout adLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.admob_native_ad_type1, adView, false);

        // Any earlier contents are removed, so the adView only ever holds this one layout.
        adView.removeAllViews();
        adView.addView(adLayout);

        ImageView iconView = adLayout.findViewById(R.id.admob_native_ad_type1__ad_icon);
        TextView titleText = adLayout.findViewById(R.id.admob_native_ad_type1__title);
        TextView bodyText = adLayout.findViewById(R.id.admob_native_ad_type1__ad_body);
        Button callToActionButton = adLayout.findViewById(R.id.admob_native_ad_type1__ad_call_to_action);

        adView.setHeadlineView(titleText);
        adView.setBodyView(bodyText);
        adView.setCallToActionView(callToActionButton);
        adView.setIconView(iconView);
    }

    /**
     * The listener is stored in a field, and a later call replaces it for callbacks still pending.
     */
    public void loadAd(final AdmobType1Listener listener) {
        this.listener = listener;
        AdManager.getInstance().loadAdmobNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                NativeAd.Image icon = unifiedNativeAd.getIcon();

                // INVISIBLE keeps the icon's space, so the layout does not shift when an ad has no
                // icon.
                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // setNativeAd comes after every asset view is filled, so the ad is bound to views
                // that are already complete.
                adView.setNativeAd(unifiedNativeAd);
                TopScaleAnimator.scaleInFromTop(adView, 300);

                if (AdmobType1NativeAdView.this.listener != null) {
                    AdmobType1NativeAdView.this.listener.onAdLoaded();
                }
            }
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
                if (AdmobType1NativeAdView.this.listener != null) {
                    AdmobType1NativeAdView.this.listener.onAdFailed();
                }
            }
        });
    }

    public interface AdmobType1Listener {
        void onAdLoaded();

        void onAdFailed();
    }
}
