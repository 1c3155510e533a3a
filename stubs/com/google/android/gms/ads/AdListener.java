/*
 * An interface here, unlike the SDK's abstract class with empty defaults.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener, an ad service's.
 */
public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();
}
