/*
 * Unlike the real AdLoader, which fetches ads for its ad unit over the network, this stub ignores
 * the unit and the options. It answers each requested ad from a static queue that stock() fills,
 * and reports no fill when the queue is empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Google Mobile Ads' AdLoader, which no registry here serves. With no ad network, it
 * serves native ads, on the main thread, from what a test's or a run's own call to stock() added;
 * with none in stock it reports no fill.
 */
public class AdLoader {
    private static final Queue<UnifiedNativeAd> inventory = new ConcurrentLinkedQueue<>();
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener;
    private final AdListener adListener;
    private int pendingAds;

    private AdLoader(Builder builder) {
        onUnifiedNativeAdLoadedListener = builder.onUnifiedNativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public static void stock(UnifiedNativeAd nativeAd) {
        inventory.add(nativeAd);
    }

    public void loadAds(AdRequest adRequest, int numberOfAds) {
        pendingAds += numberOfAds;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < numberOfAds; i++) {
            mainHandler.post(() -> {
                pendingAds--;
                UnifiedNativeAd nativeAd = inventory.poll();
                if (nativeAd != null) {
                    onUnifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded(nativeAd);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public boolean isLoading() {
        return pendingAds > 0;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            onUnifiedNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
