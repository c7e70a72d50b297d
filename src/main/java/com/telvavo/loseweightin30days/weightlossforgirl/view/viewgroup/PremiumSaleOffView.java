/*
 * Premium sale banner that appears over an activity once its artwork is ready and reports the
 * user's choice to a PremiumSaleOffListener. show checks the activity and loads the banner
 * drawable through Glide. In the load callback it wires the image tap to purchase, the no-thanks
 * text to no thanks, and Back or other taps to dismiss, then attaches the view and fades it in
 * over 200 ms. Each of these handlers calls hide before its listener method, and hide fades out
 * over 200 ms, then hides and detaches the view.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;

/**
 * Full-screen premium sale banner kept as one shared instance per activity. It is added to the
 * activity only after its image has loaded, and removed when it is hidden.
 */
public class PremiumSaleOffView extends RelativeLayout {
    private View contentView;
    /**
     * Replaced by getInstance whenever a different context object asks for the banner.
     */
    private static PremiumSaleOffView instance;
    public PremiumSaleOffView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Identity comparison: only the very same context object gets the cached banner back.
     */
    public static PremiumSaleOffView getInstance(Context context) {
        if(instance == null || instance.getContext() != context){
            instance = new PremiumSaleOffView(context);
        }
        return instance;
    }

    private void initView(Context context, final AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate returns the root, so contentView is the banner itself and
        // its touch listener sees taps not taken by child views.
        contentView =  inflater.inflate(R.layout.premium_saleoff_layout, this);
        // Hidden at start so hide does nothing before a show has begun its fade.
        setVisibility(View.GONE);
    }

    /**
     * Only acts while VISIBLE; it notifies nobody, so callers report to the listener themselves
     * after calling it.
     */
    public void hide(){
        if (getVisibility() == View.VISIBLE) {
            setFocusableInTouchMode(false);
            clearFocus();
            setOnKeyListener(null);
            FadeAnimator.fadeOut(this, 200L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(View.GONE);
                    // A failure while detaching is printed and not rethrown, so the fade-out
                    // callback still completes.
                    try{
                        if(getParent() != null)
                            ((ViewGroup)getParent()).removeView(PremiumSaleOffView.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }
    }

    /**
     * The context must be an Activity; a destroyed one returns before any image load starts.
     */
    public void show(final Context context, final PremiumSaleOffListener listener){
        if(((Activity)context).isDestroyed()){
            return;
        }

        // Skipping Glide's memory cache means the drawable is loaded again on each show instead of
        // being reused from memory.
        RequestBuilder<Drawable> requestBuilder =  Glide.with(context).load(R.drawable.img_banner_premium_saleoff).skipMemoryCache(true);
            // The banner is shown only once its image has loaded.
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Checked again because the activity can be destroyed while the image loads.
                    if(((Activity)context).isDestroyed()){
                        return;
                    }

                    // Undone by hide; without it, the requestFocus in the fade-in listener can't
                    // take focus in touch mode.
                    setFocusableInTouchMode(true);
                    // Click handlers are set anew on every load, so the listener of the latest
                    // show is the one reported to.
                    ImageView imageView = instance.contentView.findViewById(R.id.imv_premium_saleoff__image);
                    ((TextView) instance.contentView.findViewById(R.id.txv_premium_saleoff__noThank)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hide();
                            if(listener != null)
                                listener.onNoThanks();
                        }
                    });

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hide();
                            if(listener != null)
                                listener.onPurchase();
                        }
                    });

                    imageView.setImageDrawable(resource);

                    // Attach errors are printed and swallowed; the key handler and fade-in below
                    // still run.
                    try{
                        // A show that comes before the last hide has ended finds the view added.
                        if(getParent() != null)
                            ((ViewGroup)getParent()).removeView(PremiumSaleOffView.this);
                        ((Activity)context).addContentView(getInstance(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only Back's release hides and reports onDismiss; other keys return false.
                    setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                                hide();
                                if(listener != null)
                                    listener.onDismiss();
                                return true;
                            }

                            return false;
                        }
                    });

                    // Tapping outside the banner dismisses it.
                    contentView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // All events are consumed so nothing beneath the banner responds;
                            // dismissal happens on the finger's release.
                            if(event.getAction() == MotionEvent.ACTION_UP){
                                hide();
                                if(listener != null)
                                    listener.onDismiss();
                            }

                            return true;
                        }
                    });

                    FadeAnimator.fadeIn(PremiumSaleOffView.this, 200L, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            PremiumSaleOffView.this.setVisibility(View.VISIBLE);
                            // Focus, which a shown and added view can take, brings Back to the
                            // key listener.
                            requestFocus();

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

                }
            });

    }

    /**
     * One method is called per user choice, right after hide is called.
     */
    public interface PremiumSaleOffListener{
        void onPurchase();
        void onDismiss();
        void onNoThanks();
    }
}
