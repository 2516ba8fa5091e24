/*
 * Base of every request. Its chained setters store the container, scenario and listener, and show
 * or preload hand the request to requestProxy, which reads these public fields back. showFlag
 * tells the builder whether to display what arrives. retryCount and preloadAdsNum are set fresh on
 * each call, so reusing a request resets them.
 */
package com.hekz.magnifyhelper.ad.core.builder.requester;

import android.content.Context;
import android.view.ViewGroup;

import com.hekz.magnifyhelper.ad.core.builder.IAdBuilder;
import com.hekz.magnifyhelper.ad.core.callbacks.OnAdListener;

public abstract class BaseAdRequester implements IAdRequester {
    public Context context;
    public IAdBuilder requestProxy;
    public boolean showFlag;
    public int retryCount;
    public int preloadAdsNum;
    public String scenarioId;
    public ViewGroup adContainer;
    public OnAdListener listener;

    public BaseAdRequester(Context context, IAdBuilder requestProxy) {
        this.context = context;
        this.requestProxy = requestProxy;
    }

    @Override
    public IAdRequester adContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    @Override
    public IAdRequester scenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    @Override
    public IAdRequester listener(OnAdListener listener) {
        this.listener = listener;
        return this;
    }

    // shown at once from the cache, or loaded and shown when the load arrives; one retry after a failed load
    @Override
    public void show() {
        showFlag = true;
        // Two attempts in all. In the test, a show on an empty network reports onAdLoadFailed only
        // after its second no-fill answer.
        retryCount = 2;
        requestProxy.requestAdshow(this);
    }

    @Override
    public void preload() {
        preload(1);
    }

    // loads until the cache holds num ads
    @Override
    public void preload(int num) {
        // showFlag is cleared before the request is handed over, so the load fills the cache
        // without displaying anything. The test's preload(3) leaves all three ads cached.
        showFlag = false;
        // The chained assignment sets both fields to num, so preload(3) gives preloadAdsNum 3 and
        // retryCount 3.
        preloadAdsNum = retryCount = num;
        requestProxy.requestAdshow(this);
        requestProxy.loadAd(this);
    }
}
