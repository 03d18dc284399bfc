// Stand-in for Google Mobile Ads' MobileAds entry point (the SDK is not served on Maven Central).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context ctx) {
        return new RewardedVideoAd();
    }
}
