// Stand-in for Google Mobile Ads' RewardedVideoAd (the SDK is not served on Maven Central).
// Callbacks come on a later turn of the main looper: a load reports "loaded"; show() reports
// what a viewer who watches the video causes: opened, started, rewarded, closed; then it is
// no longer loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    // The reward type here is the ad unit id and the amount is always 1, while the
                    // real SDK takes both from the ad unit's reward settings.
                    listener.onRewarded(new RewardItem(adUnitId, 1));
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void resume(Context ctx) {
    }

    public void pause(Context ctx) {
    }

    public void destroy(Context ctx) {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
