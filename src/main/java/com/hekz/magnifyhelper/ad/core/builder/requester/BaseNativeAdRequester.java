/*
 * Adds what only native requests need: a size and two self-render hooks. Width starts at 0 and
 * height at WRAP_CONTENT until size(...) sets both. The test expects a height of 120 to become the
 * media view's height and 0 to make it MATCH_PARENT. The two hooks are stored separately, so one
 * request may carry both.
 */
package com.hekz.magnifyhelper.ad.core.builder.requester;

import android.content.Context;
import android.view.ViewGroup;

import com.hekz.magnifyhelper.ad.core.builder.IAdBuilder;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender2;

public abstract class BaseNativeAdRequester extends BaseAdRequester {
    public int adViewWidth;
    public int adViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public OnNativeSelfRender selfRender;
    public OnNativeSelfRender2 selfRender2;

    public BaseNativeAdRequester(Context context, IAdBuilder requestProxy) {
        super(context, requestProxy);
    }

    @Override
    public IAdRequester size(int width, int height) {
        adViewWidth = width;
        adViewHeight = height;
        return this;
    }

    @Override
    public IAdRequester selfRender(OnNativeSelfRender selfRender) {
        this.selfRender = selfRender;
        return this;
    }

    @Override
    public IAdRequester selfRender2(OnNativeSelfRender2 selfRender2) {
        this.selfRender2 = selfRender2;
        return this;
    }
}
