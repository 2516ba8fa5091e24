package com.hekz.magnifyhelper.ad.core.callbacks;

/** What a request tells its caller. */
public interface OnAdListener {
    /**
     * For a show that loads, the test expects onAdLoaded and then onAdShowed.
     */
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();
}
