package com.hekz.magnifyhelper.ad.core.builder;

import android.content.Context;

import com.hekz.magnifyhelper.ad.core.builder.requester.BaseAdRequester;
import com.hekz.magnifyhelper.ad.core.builder.requester.IAdRequester;

/** The ad builder as the app sees it: it hands out requesters and shows or loads what they ask for. */
public interface IAdBuilder {
    IAdRequester with(Context context);

    IAdBuilder entryAdScenario(String scenarioId);

    boolean isReady();

    boolean isLoading();

    void setUserLocalInfo(String userId, String customData);

    Object getOriginAd();

    void requestAdshow(IAdRequester request);

    /**
     * BaseAdRequester passes itself as this static type, so Java picks this overload over the
     * IAdRequester one.
     */
    void requestAdshow(BaseAdRequester request);

    void loadAd(BaseAdRequester request);
}
