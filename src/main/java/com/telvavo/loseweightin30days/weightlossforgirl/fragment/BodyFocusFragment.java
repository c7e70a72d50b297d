/*
 * Shows a body-part picker with a banner, a collapsing title and one native ad, and turns a tap
 * into the next step. initViews binds the four body-part labels and the ad views, and initData
 * then loads the banner, sets the title and starts the ad, so the views must be bound first. A tap
 * stores the body index in selectedBody and locks all four labels for one second. It then opens
 * ChooseLevelFragment for premium users or shows an unlock dialog for everyone else. Between
 * onStart and onStop the fragment is an AdManager listener, which hides the ad on pause, and is
 * registered with the default EventBus.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.UnlockTrainingDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType1NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class BodyFocusFragment extends BaseFragment implements AdManager.AdStateListener{

    private ImageView bannerImage;
    private TextView bellyText, buttText, armText, legText;
    /**
     * Wrapper around both ad views; it is made visible only when either ad network reports a
     * loaded ad, and hidden again when AdManager reports a pause.
     */
    private RelativeLayout nativeAdContainer;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Target for the Facebook native banner, which is used for the "fb" type and for every type
     * string not matched by a case.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Target for the AdMob native ad, which is used only when the remote ads type equals "admob"
     * exactly.
     */
    private UnifiedNativeAdView admobAdView;
    /**
     * Index of the last tapped body part, sent to ChooseLevelFragment under "BODY"; each
     * recognized tap overwrites it before openNextScreen reads it.
     */
    private int selectedBody = 0;

    //0: Arm
    //1: Belly
    //2: Booty
    //3: Leg


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_body_focus;
    }

    @Override
    protected void initData(final Bundle data) {
        Glide.with(context).load(R.drawable.img_banner_focus).into(bannerImage);

        // The title is the localized body_focus string in upper case, converted with the device
        // default locale.
        collapsingToolbar.setTitle(context.getResources().getString(R.string.body_focus).toUpperCase());
        // Ad loading runs last, after initViews has bound the ad views it fills.
        loadAd();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, final View view) {
        bannerImage = view.findViewById(R.id.img_choose_in_body__banner);
        bellyText = view.findViewById(R.id.tv_fragment_choose_in_body__belly);
        buttText = view.findViewById(R.id.tv_fragment_choose_in_body__butt);
        armText = view.findViewById(R.id.tv_fragment_choose_in_body__arm);
        legText = view.findViewById(R.id.tv_fragment_choose_in_body__leg);
        nativeAdContainer = view.findViewById(R.id.fragment_practice__bo_native);


        // The fragment is the shared click listener; onClick tells the four labels apart by object
        // identity.
        bellyText.setOnClickListener(this);
        buttText.setOnClickListener(this);
        armText.setOnClickListener(this);
        legText.setOnClickListener(this);
        nativeAdLayout = view.findViewById(R.id.fragment_body_focus__nativeAdLayout2);
        admobAdView = view.findViewById(R.id.fragment_body_focus__admobNativeAdlayout);

        collapsingToolbar = view.findViewById(R.id.fragment_body_focus__collapsingToolbar);

        // Collapsed and expanded states use the same bundled font, so the title keeps its face
        // while the toolbar collapses.
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf"));

    }

    private void loadAd() {
        // While AdManager reports ads paused, no request is made, so this call never shows the
        // container.
        if (AdManager.getInstance().isPaused()) {
            return;
        }

        String adsType = RemoteConfigManager.getInstance().getAdsType();
        // A String switch matches with equals, so case matters: "Admob" would fall through to the
        // Facebook branch.
        switch (adsType) {
            case "admob":

                new AdmobType1NativeAdView(context, admobAdView).loadAd(new AdmobType1NativeAdView.AdmobType1Listener() {
                    @Override
                    public void onAdLoaded() {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
                break;

            // any other ad type falls back to Facebook
            case "fb":
            default:
                new FacebookNativeBannerAdView(context, nativeAdLayout).loadAd(new FacebookNativeBannerAdView.FacebookNativeBannerAdListener() {
                    @Override
                    public void onAdLoaded() {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
                break;

        }
    }

    /**
     * Each of the four enable helpers turns all four labels back on, so the one a tap schedules
     * does not change the result.
     */
    private void enableBellyButton(){
        bellyText.setEnabled(true);
        buttText.setEnabled(true);
        armText.setEnabled(true);
        legText.setEnabled(true);
    }

    private void enableButtButton(){
        bellyText.setEnabled(true);
        buttText.setEnabled(true);
        armText.setEnabled(true);
        legText.setEnabled(true);
    }

    private void enableArmButton(){
        bellyText.setEnabled(true);
        buttText.setEnabled(true);
        armText.setEnabled(true);
        legText.setEnabled(true);
    }

    private void enableLegButton(){
        bellyText.setEnabled(true);
        buttText.setEnabled(true);
        armText.setEnabled(true);
        legText.setEnabled(true);
    }


    @Override
    public void onStateChanged(boolean isPaused) {
        // Only a pause is acted on; a later resume does not show the container again from here.
        if (isPaused) {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch disables all four labels before navigating, so further taps are ignored
        // until the Handler, created on the main thread, re-enables them 1000 ms later.
        if(bellyText == view){
            selectedBody = 1;
            bellyText.setEnabled(false);
            buttText.setEnabled(false);
            armText.setEnabled(false);
            legText.setEnabled(false);
            new Handler().postDelayed(() -> enableLegButton(), 1000);
        }else
        if(buttText == view){
            selectedBody = 2;
            bellyText.setEnabled(false);
            buttText.setEnabled(false);
            armText.setEnabled(false);
            legText.setEnabled(false);
            new Handler().postDelayed(() -> enableArmButton(), 1000);
        }else
        if(armText == view){
            selectedBody = 0;
            bellyText.setEnabled(false);
            buttText.setEnabled(false);
            armText.setEnabled(false);
            legText.setEnabled(false);
            new Handler().postDelayed(() -> enableButtButton(), 1000);
        }else
        if(legText == view){
            selectedBody = 3;
            bellyText.setEnabled(false);
            buttText.setEnabled(false);
            armText.setEnabled(false);
            legText.setEnabled(false);
            new Handler().postDelayed(() -> enableBellyButton(), 1000);
        }else{
            // A view that is none of the four labels is ignored and nothing opens.
            return;
        }


            // Runs only after a matching branch has set selectedBody.
            openNextScreen();

    }

    private void openNextScreen(){


        // Premium status read from AppPrefs decides between navigation and the unlock dialog.
        if(AppPrefs.getPremiumUser(context)){
            // Premium path: a new ChooseLevelFragment gets the body index and replaces the content
            // of frameContainer through MainActivity, so the host context must be a MainActivity.
            ChooseLevelFragment chooseLevelFragment = new ChooseLevelFragment();

            Bundle bundle = new Bundle();
            // Example: tapping the butt label stores 2 under "BODY".
            bundle.putInt("BODY",selectedBody);
            chooseLevelFragment.setArguments(bundle);

            ((MainActivity)context).replaceFragment(chooseLevelFragment,R.id.frameContainer, R.anim.slide_right_in,
                    R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);

        }else{
            // Non-premium path: the watch-video choice does nothing here, while the trial choice
            // posts OPEN_PURCHASE on the default EventBus for whichever subscriber handles it.
            UnlockTrainingDialog unlockTrainingDialog = new UnlockTrainingDialog(context, 0, false);
            unlockTrainingDialog.setListener(new UnlockTrainingDialog.UnlockTrainingDialogListener() {
                @Override
                public void onWatchVideoSelected() {

                }

                @Override
                public void onTrialSelected() {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEntity("OPEN_PURCHASE"));
                }
            });
            unlockTrainingDialog.show();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Adding the listener here is paired with removing it in onStop, so onStateChanged touches
        // the views only while the fragment is started.
        AdManager.getInstance().addListener(this);
        try {
            // isRegistered prevents a second register call; an EventBusException, such as the one
            // EventBus throws for a class without @Subscribe methods, is swallowed.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        } catch (org.greenrobot.eventbus.EventBusException e) {
            // ignored
        }
    }

    @Override
    public void onStop() {
        // Cleanup runs before super.onStop, mirroring the order in onStart.
        AdManager.getInstance().removeListener(this);
        try {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }
        } catch (org.greenrobot.eventbus.EventBusException e) {
            // ignored
        }
        super.onStop();
    }
}
