// Stand-in for the StartApp ad SDK, which no registry reached here serves. With no ad network it
// displays no interstitial and says so to the listener.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {
    /** Activities create it while their fields are set up, before they have a context. */
    public StartAppAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(new Ad());
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
