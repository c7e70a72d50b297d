// Stand-in for Google Mobile Ads SDK's reward.RewardItem: the reward a watched video grants (none here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
