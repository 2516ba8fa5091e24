/*
 * Each setter returns the same requester so setup reads as one expression, and show or preload
 * ends it. The base class stores container, scenario and listener. size and the render hooks are
 * filled in by the native subclass.
 */
package com.hekz.magnifyhelper.ad.core.builder.requester;

import android.view.ViewGroup;

import com.hekz.magnifyhelper.ad.core.callbacks.OnAdListener;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender2;

/** One ad request, set up in a chain after {@code builder.with(context)}. */
public interface IAdRequester {
    IAdRequester adContainer(ViewGroup adContainer);

    IAdRequester scenarioId(String scenarioId);

    IAdRequester size(int width, int height);

    IAdRequester selfRender(OnNativeSelfRender selfRender);

    IAdRequester selfRender2(OnNativeSelfRender2 selfRender2);

    IAdRequester listener(OnAdListener listener);

    void show();

    void preload();

    void preload(int num);
}
