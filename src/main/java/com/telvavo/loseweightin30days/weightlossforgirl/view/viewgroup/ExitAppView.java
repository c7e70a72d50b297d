/*
 * Exit overlay holding a content panel, two native ad containers and an exit button. loadAd picks
 * Facebook or AdMob from the remote config ads type and stores in adLoaded whether the ad arrived,
 * so callers can check isAdLoaded before calling show. show fades the overlay in and then slides
 * the panel up, while hide slides the panel down and only then fades the overlay out to GONE. A
 * finger lifted anywhere outside the panel hides the overlay, and the exit button finishes the
 * hosting Activity.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.SlideFadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType3NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ExitAppView extends LinearLayout implements View.OnClickListener {
    /**
     * Used to load ads and to finish the screen; onClick casts it to Activity, so the view must be
     * inflated with an Activity context.
     */
    private Context context;
    private TextView exitButton;
    private LinearLayout content;
    private NativeAdLayout facebookAdLayout;
    private UnifiedNativeAdView admobAdView;
    /**
     * Stays false until an ad callback reports success, and a later failure sets it back to false.
     */
    private boolean adLoaded;

    public ExitAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes inflate return this view itself, so the touch listener set
        // on view below covers the whole overlay.
        View view = inflater.inflate(R.layout.exit_app_layout, this);

        facebookAdLayout = view.findViewById(R.id.exit_app__nativeAdContainer);
        admobAdView = view.findViewById(R.id.exit_app__admobNativeAdContainer);
        exitButton = view.findViewById(R.id.txv_exit_app__exitButton);
        content = view.findViewById(R.id.lnl_exit_app__content);
        exitButton.setOnClickListener(this);

        // Consume touches on the content so they don't reach the outer view
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Touches outside the panel are consumed so the screen beneath never gets them, and
        // lifting the finger starts hide.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                }
                return true;
            }
        });
    }

    public void loadAd() {
        // Condition load ads
        switch (RemoteConfigManager.getInstance().getAdsType()) {
            default:
            case "fb":
                new FacebookNativeAdView(context, facebookAdLayout).loadAd(new FacebookNativeAdView.FacebookNativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                    }

                    @Override
                    public void onAdFailed() {
                        adLoaded = false;
                    }
                });
                break;
            case "admob":
                new AdmobType3NativeAdView(context, admobAdView).loadAd(new AdmobType3NativeAdView.AdmobType3Listener() {
                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                    }

                    @Override
                    public void onAdFailed() {
                        adLoaded = false;
                    }
                });
                break;
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Visibility is set when the fade starts, so the view is not VISIBLE until the animation
        // actually begins.
        FadeAnimator.fadeIn(this, 250L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The panel slide starts 100 ms after the fade and travels the panel's measured height;
        // new Handler needs the calling thread's Looper, so call show from the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideFadeAnimator.slideUpAndFadeIn(content, content.getMeasuredHeight(), 300);
            }
        }, 100L);
    }

    public void hide() {
        // The panel slides out first. Only when that ends does the overlay fade out over 200 ms,
        // and then it is gone.
        SlideFadeAnimator.slideDownAndFadeOut(content, content.getMeasuredHeight(), 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FadeAnimator.fadeOutAndGone(ExitAppView.this, 200L);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Finishing the Activity closes the screen; the overlay is not hidden first.
        if (view == exitButton) {
            ((Activity) context).finish();
        }
    }
}
