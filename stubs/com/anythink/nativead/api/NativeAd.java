/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;

import java.util.Collections;
import java.util.List;

/** One loaded ad: express (drawn by the network) or self-rendered (drawn by the caller). */
public class NativeAd {
    private final ATAdInfo adInfo;
    private final boolean express;
    private final IATThirdPartyMaterial material;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View template;

    public NativeAd(double ecpm, boolean express, IATThirdPartyMaterial material) {
        this.adInfo = new ATAdInfo(ecpm);
        this.express = express;
        this.material = material;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isNativeExpress() {
        return express;
    }

    public IATThirdPartyMaterial getAdMaterial() {
        return material;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    // an express ad draws the network's plain template, its title; a self-rendered one shows the caller's view
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (express) {
            TextView title = new TextView(view.getContext());
            title.setText(material.getTitle());
            selfRenderView = template = title;
        }
        view.addView(selfRenderView);
    }

    // click views report clicks, the close view the dislike; the impression follows on the main thread
    public void prepare(final ATNativeAdView view, ATNativePrepareInfo info) {
        List<View> clickViews = info == null ? Collections.singletonList(template) : info.clickViewList;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, adInfo));
        }
        if (info != null && info.closeView != null) {
            info.closeView.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, adInfo));
        }
        new Handler(Looper.getMainLooper()).post(() -> eventListener.onAdImpressed(view, adInfo));
    }
}
