/*
 * Full-screen overlay that swallows touches and the Back key while the app is busy. show(context)
 * casts the context to an Activity, detaches the view from any old parent, adds it over the
 * activity content, installs the Back handler and fades in over 300 ms, making the view visible
 * and focused when the fade starts. hide(listener) drops focus and the key handler, fades out over
 * 300 ms, then hides, detaches and calls the listener. getInstance hands out one cached overlay
 * per context, compared by identity.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;

public class LoadingView extends RelativeLayout {

    /**
     * Inflating with this as the root returns the root itself, so this field refers to the
     * LoadingView, and the touch listener below covers the whole overlay.
     */
    private View loadingView;
    /**
     * The shared instance belongs to the activity it was built for; another activity gets one of
     * its own.
     */
    private static LoadingView instance;

    public LoadingView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Returns the cached overlay only when it was built for this very context object; any other
     * context replaces the cache with a new, hidden overlay.
     */
    public static LoadingView getInstance(Context context) {
        if (instance == null || instance.getContext() != context) {
            instance = new LoadingView(context);
        }
        return instance;
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.loading_layout, this);
        // Starting GONE makes hide a no-op until a show has begun its fade.
        setVisibility(View.GONE);

        // Swallow touches while loading.
        loadingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Acts only while VISIBLE, which show sets when its fade starts; in any other state the
     * listener is never called.
     */
    public void hide(final OnHideListener listener) {
        if (getVisibility() == View.VISIBLE) {
            // Releasing focus and the key handler first hands the Back key back to the activity
            // during the fade-out.
            setFocusableInTouchMode(false);
            clearFocus();
            setOnKeyListener(null);
            FadeAnimator.fadeOut(this, 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The listener runs last, after the overlay is gone and detached.
                    LoadingView.this.setVisibility(View.GONE);
                    if (LoadingView.this.getParent() != null)
                        ((ViewGroup) LoadingView.this.getParent()).removeView(LoadingView.this);
                    if (listener != null)
                        listener.onHidden();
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
     * The context must be an Activity, or the cast below throws.
     */
    public void show(Context context) {

        setFocusableInTouchMode(true);

        // A show that comes before the last hide has ended finds the view still added.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        ((Activity) context).addContentView(getInstance(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Block the back key while loading.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back is consumed; its press and every other key return false
                // and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });

        FadeAnimator.fadeIn(this, 300L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LoadingView.this.setVisibility(View.VISIBLE);
                // Focus, which a shown and added view can take, lets the key listener receive
                // the back key.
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

    public interface OnHideListener {
        void onHidden();
    }
}
