package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus (an ad service, not rebuilt here).
 */
public interface InitializationStatus {
}
