// Stand-in for Google Mobile Ads SDK's MobileAds: the entry point of an ad network that has no ad to give.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    /** Nothing to set up: this network answers every request with no fill. */
    public static void initialize(Context context, String applicationId) {
    }

    /** One rewarded video ad per process, as the SDK gives. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
