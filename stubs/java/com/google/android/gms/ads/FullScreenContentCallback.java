// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads).
package com.google.android.gms.ads;

/**
 * Has no onAdClicked or onAdImpression, which the real callback also offers.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
