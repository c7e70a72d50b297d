/*
 * Gathers the Android resource ids that the rating dialog uses into constant fields, grouped by
 * kind: layout, view ids, drawables and strings. RateDialog reads only these constants, so its
 * code refers to one class in its own package instead of the app's generated R class. Pointing the
 * dialog at different resources means changing the right-hand sides here while keeping the field
 * names RateDialog uses.
 */
package com.dramenia.dialog;

import com.telvavo.loseweightin30days.weightlossforgirl.R;

/**
 * Holds only static nested groups of constants, so callers never need an instance.
 */
public final class RateResources {
    /**
     * Layout that RateDialog.onCreate inflates through setContentView.
     */
    public static final class LayoutRes {
        public static final int dialog_rate = R.layout.dialog_rate;
    }

    /**
     * View ids that RateDialog.bindViews passes to findViewById; each must name a view of the
     * matching widget type in the dialog_rate layout, or the cast there fails at runtime.
     */
    public static final class IdRes {
        public static final int btn_dialog_rate__cancelFeedback =
                R.id.btn_dialog_rate__cancelFeedback;
        public static final int btn_dialog_rate__rateApp =
                R.id.btn_dialog_rate__rateApp;
        public static final int btn_dialog_rate__send =
                R.id.btn_dialog_rate__send;
        public static final int edt_dialog_rate__editContent =
                R.id.edt_dialog_rate__editContent;
        public static final int imv_dialog_rate__topBackground =
                R.id.imv_dialog_rate__topBackground;
        public static final int imv_dialog_rate__topImage =
                R.id.imv_dialog_rate__topImage;
        public static final int imv_dialog_rate_star1 = R.id.imv_dialog_rate_star1;
        public static final int imv_dialog_rate_star2 = R.id.imv_dialog_rate_star2;
        public static final int imv_dialog_rate_star3 = R.id.imv_dialog_rate_star3;
        public static final int imv_dialog_rate_star4 = R.id.imv_dialog_rate_star4;
        public static final int imv_dialog_rate_star5 = R.id.imv_dialog_rate_star5;
        public static final int lnl_dialog_rate__rateContainer =
                R.id.lnl_dialog_rate__rateContainer;
        public static final int lnl_dialog_rate__sendFeedback =
                R.id.lnl_dialog_rate__sendFeedback;
        public static final int lnl_dialog_rate__starContainer =
                R.id.lnl_dialog_rate__starContainer;
        public static final int txv_dialog_rate__cancel =
                R.id.txv_dialog_rate__cancel;
        public static final int txv_dialog_rate__content =
                R.id.txv_dialog_rate__content;
        public static final int txv_dialog_rate__title =
                R.id.txv_dialog_rate__title;
    }

    /**
     * Drawables for the dialog; ic_rate_googleplay replaces the top image when the user picks five
     * stars.
     */
    public static final class DrawableRes {
        public static final int bg_btn_white =
                R.drawable.bg_btn_white;
        public static final int bg_button =
                R.drawable.bg_button;
        public static final int bg_edittext =
                R.drawable.bg_edittext;
        public static final int ic_like =
                R.drawable.ic_like;
        public static final int ic_rate_googleplay =
                R.drawable.ic_rate_googleplay;
        public static final int ic_star_not_rate =
                R.drawable.ic_star_not_rate;
        public static final int ic_star_rate =
                R.drawable.ic_star_rate;
        public static final int ic_star_rated =
                R.drawable.ic_star_rated;
        public static final int img_top_background =
                R.drawable.img_top_background;
    }

    /**
     * Text for the dialog. thank_you, would_you_like_to_leave_a_comment_and_review_on_google_play
     * and no_thanks retitle it on the five-star path, and thank_for_your_feedback is the toast
     * shown after either feedback button.
     */
    public static final class StringRes {
        public static final int cancel = R.string.cancel;
        public static final int enjoying_app =
                R.string.enjoying_app;
        public static final int how_do_you_feel_about_this_app =
                R.string.how_do_you_feel_about_this_app;
        public static final int maybe_next_time =
                R.string.maybe_next_time;
        public static final int no_thanks =
                R.string.no_thanks;
        public static final int rate =
                R.string.rate;
        public static final int send =
                R.string.send;
        public static final int thank_for_your_feedback =
                R.string.thank_for_your_feedback;
        public static final int thank_you =
                R.string.thank_you;
        public static final int would_you_like_to_leave_a_comment_and_review_on_google_play =
                R.string.would_you_like_to_leave_a_comment_and_review_on_google_play;
        public static final int your_feedback =
                R.string.your_feedback;
        public static final int your_feedback_help_us_improve_app =
                R.string.your_feedback_help_us_improve_app;
    }
}
