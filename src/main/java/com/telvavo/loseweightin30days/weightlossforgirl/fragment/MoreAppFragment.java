/*
 * Fetches a list of other apps from a remote service and shows it in two lists, featured apps and
 * all the rest, where each row opens the store page for its package. initViews binds the views and
 * styles the collapsing toolbar, then initData starts the asynchronous fetch. Only a successful
 * response with a body fills the lists, after which a native ad loads from the network chosen by
 * remote config. Every failure path hides the scroll content and shows the error text instead.
 * Between onStart and onStop the fragment listens to AdManager and clears the Facebook ad when ads
 * are paused.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.MoreAppAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.MoreAppListAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.api.MoreAppApi;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.MoreAppEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType1NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppFragment extends BaseFragment implements AdManager.AdStateListener {

    private RecyclerView featuresRecycler, allAppsRecycler;
    private NestedScrollView scrollView;
    private AppBarLayout appBar;
    private TextView featureTitle;
    private TextView errorText;
    private CollapsingToolbarLayout toolbarLayout;
    private NativeAdLayout fbAdLayout;
    private UnifiedNativeAdView admobAdLayout;
    /**
     * Both lists are assigned together in the fetch callback, so both stay null until a successful
     * response arrives.
     */
    private ArrayList<MoreAppEntity> featureApps;
    private ArrayList<MoreAppEntity> allApps;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_app;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fetchMoreApps();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        featureTitle = rootView.findViewById(R.id.tv_fragment_more_app__feature);
        appBar = rootView.findViewById(R.id.fragment_more_app__appbar);
        errorText = rootView.findViewById(R.id.tv_fragment_more_app);
        fbAdLayout = rootView.findViewById(R.id.fragment_more_app__nativeAdLayout);
        admobAdLayout = rootView.findViewById(R.id.fragment_more_app__admobNativeAdLayout);
        toolbarLayout = rootView.findViewById(R.id.fragment_more_app__collapsingToolbar);
        scrollView = rootView.findViewById(R.id.nsv_fragment_more_app__scroll);
        featuresRecycler = rootView.findViewById(R.id.rcv_fragment_more_app__features);
        allAppsRecycler = rootView.findViewById(R.id.rcv_fragment_more_app__all_applications);


        // toUpperCase with no argument uses the device's default locale.
        toolbarLayout.setTitle(context.getResources().getString(R.string.more_app).toUpperCase());
        toolbarLayout.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        toolbarLayout.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        // The cast selects the OnOffsetChangedListener overload of addOnOffsetChangedListener,
        // which would otherwise be ambiguous for a lambda.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                updateTitleColor(appBarLayout, verticalOffset));

        Glide.with(context)
                .load(R.drawable.img_background_more_app)
                .into((ImageView) rootView.findViewById(R.id.imv_fragment_more_app__topImage));

    }

    // Dark title once the toolbar is close to collapsed, light while expanded
    private void updateTitleColor(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the toolbar is fully expanded and grows negative as it
        // collapses. With a 600 px toolbar and a 150 px minimum height the threshold is 300: an
        // offset of -350 gives 250 and turns the title black, while -200 gives 400 and keeps it
        // white.
        if (toolbarLayout.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(toolbarLayout) * 2) {
            featureTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            featureTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        // The background is set to white on every offset change, whichever branch above ran.
        appBar.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Both open helpers pass the package name to AppUtils.openAppStorePage, so clicks in either
     * list reach the same store-page call.
     */
    private void openFeatureApp(String packageName) {
        AppUtils.openAppStorePage(context, packageName);
    }

    private void openMoreApp(String packageName) {
        AppUtils.openAppStorePage(context, packageName);
    }

    private void populateLists() {
        // Checking allApps is enough because featureApps is assigned in the same step; the
        // adapters are created fresh on each call.
        if (allApps != null) {
            featuresRecycler.setNestedScrollingEnabled(false);
            featuresRecycler.setLayoutManager(new LinearLayoutManager(context));
            featuresRecycler.setHasFixedSize(true);
            MoreAppListAdapter appListAdapter = new MoreAppListAdapter(context, featureApps);
            featuresRecycler.setAdapter(appListAdapter);
            appListAdapter.setListener(this::openMoreApp);

            allAppsRecycler.setNestedScrollingEnabled(false);
            allAppsRecycler.setLayoutManager(new LinearLayoutManager(context));
            allAppsRecycler.setHasFixedSize(true);
            MoreAppAdapter appAdapter = new MoreAppAdapter(context, allApps);
            allAppsRecycler.setAdapter(appAdapter);
            appAdapter.setListener(this::openFeatureApp);
        }
    }

    private void fetchMoreApps() {
        // Retrofit delivers these callbacks on the Android main thread, so views are updated
        // directly; errorText and scrollView must already be bound by initViews.
        MoreAppApi.ServiceProvider.getService(context).getMoreApps().enqueue(new Callback<ArrayList<MoreAppEntity>>() {
            @Override
            public void onResponse(Call<ArrayList<MoreAppEntity>> call, Response<ArrayList<MoreAppEntity>> response) {
                // An unsuccessful status or a missing body goes to the same error view as a
                // network failure.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    featureApps = new ArrayList<>();
                    allApps = new ArrayList<>();
                    try {
                        // Each kept entry is copied into a new MoreAppEntity with the same id,
                        // image URL, package, type and status; an exception while sorting, such as
                        // a null package name or type, switches to the error view.
                        for (MoreAppEntity app : response.body()) {
                            // Skip this app itself and disabled entries
                            if (!app.getPackageName()
                                    .equals(context.getApplicationContext().getPackageName())
                                    && app.getStatus() == true) {
                                // Only the exact type string "features" goes to the featured list;
                                // any other type goes to allApps.
                                if (app.getType().equals("features")) {
                                    featureApps.add(new MoreAppEntity(app.getId(),
                                            app.getImageUrl(),
                                            app.getPackageName(),
                                            app.getType(),
                                            app.getStatus()));
                                } else {
                                    allApps.add(new MoreAppEntity(app.getId(),
                                            app.getImageUrl(),
                                            app.getPackageName(),
                                            app.getType(),
                                            app.getStatus()));
                                }
                            }
                        }
                        populateLists();
                        // Ads load only after the lists are filled, so a failed fetch shows no ad.
                        showAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorText.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MoreAppEntity>> call, Throwable t) {
                errorText.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

        });
    }

    public void showAds() {
        // Only "admob" selects the AdMob view; "fb" and any other value fall back to the Facebook
        // native banner, so those two branches do the same thing.
        switch (RemoteConfigManager.getInstance().getAdsType()) {
            case "admob": {
                AdmobType1NativeAdView adView = new AdmobType1NativeAdView(context, admobAdLayout);
                adView.loadAd(null);
                break;
            }
            case "fb": {
                FacebookNativeBannerAdView fbAdView = new FacebookNativeBannerAdView(context, fbAdLayout);
                fbAdView.loadAd(null);
                break;
            }
            default: {
                FacebookNativeBannerAdView fbAdView = new FacebookNativeBannerAdView(context, fbAdLayout);
                fbAdView.loadAd(null);
                break;
            }
        }
    }

    @Override
    public void onStateChanged(boolean paused) {
        // Only a pause is handled: the Facebook layout is emptied and hidden, the AdMob layout is
        // left alone, and nothing is restored when paused becomes false.
        if (paused) {
            fbAdLayout.removeAllViews();
            fbAdLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // This registration is paired with the removal in onStop, so ad state changes reach the
        // fragment only while it is started.
        AdManager.getInstance().addListener(this);
    }


    @Override
    public void onStop() {
        AdManager.getInstance().removeListener(this);
        super.onStop();
    }

}
