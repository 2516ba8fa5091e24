/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** A loader of one placement. The network fills a request only with what a run has stocked. */
public class ATNative {
    private static final Map<String, LinkedList<NativeAd>> STOCK = new HashMap<>();
    // loaded ads, by placement: every loader of a placement shares them
    private static final Map<String, LinkedList<NativeAd>> CACHES = new HashMap<>();
    public static final Map<String, String> enteredScenarios = new HashMap<>();
    // every map set, in order: each replaces the one before for the requests that follow
    public final List<Map<String, Object>> localExtras = new ArrayList<>();

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdSourceStatusListener statusListener;
    private boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void stock(String placementId, NativeAd ad) {
        queue(STOCK, placementId).add(ad);
    }

    private static LinkedList<NativeAd> queue(Map<String, LinkedList<NativeAd>> map, String placementId) {
        return map.computeIfAbsent(placementId, id -> new LinkedList<>());
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        enteredScenarios.put(placementId, scenarioId);
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        statusListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extras) {
        localExtras.add(extras);
    }

    // the answer comes on the main thread: the next stocked ad goes into the cache, or no fill
    public void makeAdRequest() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            NativeAd ad = queue(STOCK, placementId).poll();
            if (ad == null) {
                AdError error = new AdError("no fill");
                if (statusListener != null) {
                    statusListener.onAdSourceLoadFail(error);
                }
                listener.onNativeAdLoadFail(error);
                return;
            }
            queue(CACHES, placementId).add(ad);
            if (statusListener != null) {
                statusListener.onAdSourceLoaded(ad.getAdInfo());
            }
            listener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, !queue(CACHES, placementId).isEmpty());
    }

    public List<ATAdInfo> checkValidAdCaches() {
        List<ATAdInfo> infos = new ArrayList<>();
        for (NativeAd ad : queue(CACHES, placementId)) {
            infos.add(ad.getAdInfo());
        }
        return infos;
    }

    public NativeAd getNativeAd() {
        return queue(CACHES, placementId).poll();
    }

    public NativeAd getNativeAd(String scenarioId) {
        return getNativeAd();
    }
}
