// Stand-in for StartApp's StartAppAd (the StartApp SDK is not served on Maven Central).
// The constructor only keeps its context (it runs in a field initializer, before the activity
// has a base context). showAd reports, on a later turn of the main looper, what a viewer who
// taps the ad causes: displayed, clicked, hidden.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    private final Context ctx;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context ctx) {
        this.ctx = ctx;
    }

    public void loadAd() {
    }

    /**
     * This fires every callback with no ad loaded or shown, while StartApp would call
     * adNotDisplayed when no ad is ready.
     */
    public void showAd(final AdDisplayListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adClicked(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
