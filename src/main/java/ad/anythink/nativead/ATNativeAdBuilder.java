/*
 * Loads, caches and shows native ads for one placement through an ATNative loader, serving queued
 * requesters as loads succeed or fail. with() builds the loader and a NativeAdRequester. loadAd
 * sets local extras and calls makeAdRequest, and the result arrives in networkListener. That
 * listener drains requestQueue, showing ads for requesters whose showFlag is set, and re-queues
 * one requester for another preload round while its retryCount stays positive. Ads already taken
 * from the loader wait in preloadedAds, which is kept sorted so that showAd takes index 0. showAd
 * puts an ATNativeAdView into the requester's container and either lets the SDK render an express
 * template or binds the ad material into a caller-supplied layout or the default layout.
 */
package ad.anythink.nativead;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.hekz.magnifyhelper.ad.core.builder.IAdBuilder;
import com.hekz.magnifyhelper.ad.core.builder.requester.BaseAdRequester;
import com.hekz.magnifyhelper.ad.core.builder.requester.BaseNativeAdRequester;
import com.hekz.magnifyhelper.ad.core.builder.requester.IAdRequester;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender2;
import com.hekz.magnifyhelper.ad.core.utils.Logger;
import com.hekz.magnifyhelper.init.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Uses state from AbstractNativeAdBuilder: requestQueue, mContext, mPlacementId, statusListener,
 * isAutoPreloadNext and maxAdsNum. The head of requestQueue, read with peek, is the requester
 * being served, and poll removes it once it is done.
 */
public class ATNativeAdBuilder extends AbstractNativeAdBuilder {
    /**
     * Holds the single loader. Every with() call replaces it, and getAtNative creates it lazily.
     * setUserLocalInfo and loadAd call it directly, so one of those two must have run first.
     */
    public ATNative nativeLoader;
    /**
     * Ads pulled out of the loader but not shown yet. The list is re-sorted with
     * NativeAdComparator after each add, showAd removes index 0, and getCachedAds counts their
     * infos.
     */
    public List<NativeAd> preloadedAds = new ArrayList<>();

    static {
        StringDecoder.decode("", "");
    }

    /**
     * Passes the context, the placement and a third value from StringDecoder.decode to the base
     * class. No loader is created here; that happens in with() or getAtNative.
     */
    public ATNativeAdBuilder(Context context, String placementId) {
        super(context, placementId, StringDecoder.decode("", ""));
    }

    /**
     * Merges the loader's valid caches with the infos of ads held in preloadedAds. For example, 2
     * SDK caches plus 1 preloaded ad with info gives 3 entries. The code below uses only the size
     * of this list, to compare against preloadAdsNum and maxAdsNum.
     */
    @Override
    public List<ATAdInfo> getCachedAds(Context context) {
        List<ATAdInfo> infos = new ArrayList<>();
        // checkValidAdCaches may return null, and addAll(null) would throw. This call may also
        // create the loader with the given context.
        if (getAtNative(context).checkValidAdCaches() != null) {
            infos.addAll(getAtNative(context).checkValidAdCaches());
        }
        for (NativeAd nativeAd : preloadedAds) {
            // Null ads and ads without an info are skipped, so the count can be lower than
            // preloadedAds.size().
            if (nativeAd != null && nativeAd.getAdInfo() != null) {
                infos.add(nativeAd.getAdInfo());
            }
        }
        // The order of the entries comes from AdInfoComparator.
        Collections.sort(infos, new AdInfoComparator());
        return infos;
    }

    /**
     * A null context falls back to mContext. Each call builds a fresh ATNative wired to
     * networkListener, so all later loadAd and showAd calls go through the new loader.
     */
    @Override
    public IAdRequester with(Context context) {
        if(context == null){
            context = mContext;
        }
        nativeLoader = new ATNative(context, mPlacementId, networkListener);
        // The status listener is attached only on this path. A loader created lazily by
        // getAtNative does not get it.
        nativeLoader.setAdSourceStatusListener(statusListener);
        return new NativeAdRequester(context, this);
    }

    /**
     * Receives the results of makeAdRequest from the loader. Both callbacks work on requestQueue
     * and on the retryCount of its requesters.
     */
    public ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
        // Walks the queue from its head. Each requester is told the load finished; those with
        // showFlag set get an ad. The loop stops at the first requester that could not be shown.
        @Override
        public void onNativeAdLoaded() {
            // Ends up holding the last polled requester that still had retries left. Example: with
            // queue A(retry 2), B(0), C(3) and no showFlag set, all three are polled and this ends
            // as C.
            NativeAdRequester nativeRequest = null;
            while (true) {
                NativeAdRequester request = requestQueue.peek();
                if (request == null) {
                    break;
                }
                // Every requester at the head gets the loaded callback, including those that only
                // preload.
                callbackAdLoaded(request, getCacheSummary(request.context));
                if (request.showFlag) {
                    // Views cannot be attached to a destroyed Activity, so show failure is
                    // reported and the requester is still removed below.
                    if(request.context instanceof Activity && ((Activity) request.context).isDestroyed()){
                     //Activity已销毁,无法执行显示
                        callbackAdShowFailed(request);
                    }else{
                        // false means no ad was available and showAd has already issued a new
                        // loadAd. The requester stays at the head for the next callback.
                        if (!showAd(request)) {
                            break;
                        }
                    }
                }
                if (request.retryCount > 0) {
                    nativeRequest = requestQueue.poll();
                } else {
                    requestQueue.poll();
                }
            }

            // When no polled requester has retries left, no further preload is started.
            if (nativeRequest == null) {
                return;
            }
         //后续补充策略
            int cacheSize = getCachedAds(nativeRequest.context).size();
            // Each successful round costs one retry, and reaching preloadAdsNum clears the rest.
            // Example: retryCount 3 and preloadAdsNum 3; with a cache of 2 it drops to 2 and
            // continues, with a cache of 3 it becomes 0 and stops.
            nativeRequest.retryCount--;
            if (cacheSize >= nativeRequest.preloadAdsNum) {
                nativeRequest.retryCount = 0;
            }
            if (nativeRequest.retryCount > 0) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "") + nativeRequest.retryCount));
                // Moves the loaded ad out of the loader into the sorted preloadedAds. It then
                // counts toward the cache and showAd can hand it out later.
                NativeAd nativeAd = nativeLoader.getNativeAd();
                if (nativeAd != null) {
                    preloadedAds.add(nativeAd);
                    Collections.sort(preloadedAds, new NativeAdComparator());
                }
                // The requester goes back into the queue so the next callback handles it, and then
                // preload starts the next round.
                requestQueue.offer(nativeRequest);
                preload(nativeRequest);
            }
        }

        // Spends one retry of the head requester. If retries remain, it reloads for that same
        // requester and returns. Otherwise it removes the requester and reports failure. Example:
        // retryCount 3 becomes 2 and reloads; retryCount 1 becomes 0 and fails.
        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // Assumes adError is non-null.
            Logger.e(formatLogMsg(StringDecoder.decode("", "") + adError.getFullErrorInfo()));
            NativeAdRequester nativeRequest = requestQueue.peek();
            if (nativeRequest != null) {
                if ((--nativeRequest.retryCount) > 0) {
                 //容错处理
                    Logger.i(formatLogMsg(StringDecoder.decode("", "") + nativeRequest.retryCount));
                    loadAd(nativeRequest);
                    return;
                } else {
                    requestQueue.poll();
                    callbackAdLoadFailed(nativeRequest);
                }

            }
         //其余重试
            nativeRequest = requestQueue.peek();
            if (nativeRequest != null) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "")));
                loadAd(nativeRequest);
            }
        }
    };

    /**
     * The context is used only when the loader is first created. Later calls return the existing
     * loader whatever context is passed.
     */
    public final ATNative getAtNative(Context context) {
        if (nativeLoader == null) {
            nativeLoader = new ATNative(context, mPlacementId, networkListener);
        }
        return nativeLoader;
    }

    /**
     * Returns null until with() or getAtNative has created the loader.
     */
    @Override
    public Object getOriginAd() {
        return nativeLoader;
    }

    /**
     * May create the loader with mContext when none exists yet.
     */
    @Override
    public boolean isLoading() {
        return getAtNative(mContext).checkAdStatus().isLoading();
    }

    /**
     * Reflects only the loader's own cache status, not the ads held in preloadedAds.
     */
    @Override
    public boolean isReady() {
        boolean ready = getAtNative(mContext).checkAdStatus().isReady();
        Logger.i(formatLogMsg(StringDecoder.decode("", "") + ready));
        return ready;
    }

    /**
     * Stores userId and customData under two keys from StringDecoder.decode as the loader's local
     * extras. Needs nativeLoader to be non-null.
     */
    @Override
    public void setUserLocalInfo(String userId, String customData) {
        HashMap<String, Object> localExtras = new HashMap<>();
        localExtras.put(StringDecoder.decode("", ""), userId);
        localExtras.put(StringDecoder.decode("", ""), customData);
        nativeLoader.setLocalExtra(localExtras);
        Logger.i(formatLogMsg(StringDecoder.decode("", "") + userId));
    }

    /**
     * Throws ClassCastException for any requester that is not a NativeAdRequester.
     */
    @Override
    public void loadAd(BaseAdRequester request) {
        loadAd((NativeAdRequester) request);
    }

    /**
     * Size extras are added only when a positive width is set, and a missing height becomes
     * WRAP_CONTENT. Example: width 1080 and height 0 put 1080 and -2. showFlag is always put. The
     * result of makeAdRequest arrives in networkListener.
     */
    public void loadAd(NativeAdRequester request) {
        int width = request.adViewWidth;
        int height = request.adViewHeight;
        HashMap<String, Object> localExtras = new HashMap<>();
        if (width > 0) {
            if (height <= 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            localExtras.put(StringDecoder.decode("", ""), width);
            localExtras.put(StringDecoder.decode("", ""), height);
            Logger.i(formatLogMsg(StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height));
        }
        localExtras.put(StringDecoder.decode("", ""), request.showFlag);
        // Uses nativeLoader directly, so with() or getAtNative must have created it.
        nativeLoader.setLocalExtra(localExtras);
        // The request's context matters only if getAtNative has to create the loader here, because
        // an existing loader is reused as it is.
        if(request.context != null) {
            getAtNative(request.context).makeAdRequest();
        }else{
            getAtNative(mContext).makeAdRequest();
        }
    }

    // 显示
    @Override
    public boolean showAd(BaseAdRequester request) {
        // Throws ClassCastException for any requester that is not a NativeAdRequester.
        return showAd((NativeAdRequester) request);
    }

    /**
     * Picks an ad, attaches a new ATNativeAdView to the container, wires the event and close
     * listeners, then renders and prepares the ad. It returns true after storing the ad and its
     * view on the request. It returns false after starting a new load when no ad is available.
     */
    public boolean showAd(final NativeAdRequester request) {
        // Computed before any ad is taken, so the logged summary shows the cache as it was before
        // this show.
        String cacheSummary = getCacheSummary(request.context);
        NativeAd nativeAd = null;
        if (TextUtils.isEmpty(request.scenarioId)) {
            // Without a scenarioId the loader's default ad is fetched; otherwise the ad for that
            // scenario.
            nativeAd = nativeLoader.getNativeAd();
        } else {
            nativeAd = nativeLoader.getNativeAd(request.scenarioId);
        }
        if (nativeAd != null) {
            // A freshly fetched ad joins the sorted list first. The ad shown is whichever one
            // NativeAdComparator ranks first, not necessarily the fresh one.
            preloadedAds.add(nativeAd);
            Collections.sort(preloadedAds, new NativeAdComparator());
        }
        if (preloadedAds.size() > 0) {
            nativeAd = preloadedAds.remove(0);
        }
        // null to preload next
        if (nativeAd == null) {
            Logger.i(formatLogMsg(StringDecoder.decode("", "")));
            loadAd(request);
            // false makes onNativeAdLoaded stop its loop, and makes requestAdshow leave the
            // requester queued.
            return false;
        }
        final ATNativeAdView view = new ATNativeAdView(request.context);
        // Clearing the container drops any ad view shown earlier in it. The new view fills the
        // width and wraps its height.
        request.adContainer.removeAllViews();
        request.adContainer.setVisibility(View.VISIBLE);
        request.adContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listeners close over request, so every callback reports to the requester that showed
        // this ad.
        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                // The impression's ATAdInfo is recorded on the requester before the shown callback
                // fires.
                recordAdInfo(request, atAdInfo);
                callbackAdShowed(request);
             //预加载下一个场景
                if(isAutoPreloadNext){
                    // A null context or a destroyed Activity falls back to mContext, so the
                    // follow-up preload does not use a dead Activity.
                    Context context = request.context;
                    if(context == null || (context instanceof Activity && ((Activity) context).isDestroyed())){
                        context = mContext;
                    }
                    List<ATAdInfo> infos = getCachedAds(context);
                    int cacheNum = infos.size();
                    // Preloads only while the cache is below maxAdsNum. Example: maxAdsNum 3 with
                    // 1 cached starts preload(3); with 3 cached nothing happens.
                    if(cacheNum < maxAdsNum) {
                        // The new requester reuses the original requestProxy and view size, so the
                        // next ad loads with the same size extras.
                        NativeAdRequester nativeRequest = new NativeAdRequester(context, request.requestProxy);
                        nativeRequest.size(request.adViewWidth, request.adViewHeight);
                        Logger.i(formatLogMsg(StringDecoder.decode("", "") + maxAdsNum));
                        if(maxAdsNum > 1) {
                            nativeRequest.preload(maxAdsNum);
                        }else{
                            nativeRequest.preload();
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                recordAdInfo(request, atAdInfo);
                callbackAdClicked(request);
            }

            // The video start, end, progress and deeplink callbacks below only log.
            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "")));
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "")));
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "") + progress));
            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "")));
            }

        });
        // On close, detaches the ad view from its parent, empties it, then records the info and
        // reports the close.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                Logger.i(formatLogMsg(StringDecoder.decode("", "")));
                // The check covers a view that has already been detached. The info is recorded and
                // the close reported in either case.
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                    view.removeAllViews();
                }
                recordAdInfo(request, adInfo);
                callbackAdClosed(request);
            }
        });
        Logger.i(formatLogMsg(StringDecoder.decode("", "") + cacheSummary));
        View adViewUI = null;
        ATNativePrepareInfo nativePrepareInfo = null;
        // An express ad renders into the view by itself. nativePrepareInfo stays null and is
        // passed to prepare as null.
        if (nativeAd.isNativeExpress()) {
         //模版Ad信息
            nativeAd.renderAdContainer(view, null);
        } else {
         //自渲染非模版
            //Bind your creative view and the view to the sdk.
            nativePrepareInfo = new ATNativePrepareInfo();
            // For a self-rendered ad, the layout comes from selfRender2's ready-made views if it
            // supplies a layoutView; otherwise from selfRender's layout ids, or the default
            // layout.
            NativeAdRenderer renderer = new NativeAdRenderer(request.context,request);
            IATThirdPartyMaterial adMaterial = nativeAd.getAdMaterial();
            // media height: wrap content by default, the requester's height if set, match parent when it is 0
            int mediaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A negative adViewHeight passes through unchanged, so a WRAP_CONTENT height stays as
            // it is. Example: 300 gives a 300 px media height.
            BaseNativeAdRequester rendererRequester = renderer.requester;
            if (rendererRequester != null) {
                mediaHeight = rendererRequester.adViewHeight;
                if (mediaHeight == 0) {
                    mediaHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Copies the caller's render callbacks from the requester into the renderer, so
                // the branches below can read them.
                renderer.selfRender = rendererRequester.selfRender;
                renderer.selfRender2 = rendererRequester.selfRender2;
            }
            OnNativeSelfRender2 selfRender2 = renderer.selfRender2;
            // Path for caller-built views. Each view getter may return null, and a null view is
            // simply left out of the binding.
            if (selfRender2 != null && selfRender2.layoutView() != null) {
                adViewUI = renderer.selfRender2.layoutView();
                TextView titleView = renderer.selfRender2.titleTextView();
                TextView descView = renderer.selfRender2.decriptionTextView();
                TextView ctaView = renderer.selfRender2.callToActionView();
                TextView adFromView = renderer.selfRender2.AdFromTextView();
                View closeView = renderer.selfRender2.closeView();
                ViewGroup iconGroup = renderer.selfRender2.iconViewGroup();
                ViewGroup mediaGroup = renderer.selfRender2.mediaViewGroup();
                ViewGroup logoGroup = renderer.selfRender2.logoImageViewGroup();
                // The caller's extra clickable views come first, and each view that gets bound is
                // added after them.
                ArrayList<View> clickViews = new ArrayList<>();
                if (renderer.selfRender2.getExtClickabelViews() != null) {
                    clickViews.addAll(renderer.selfRender2.getExtClickabelViews());
                }
                String defCTAStr = renderer.selfRender2.getDefCTAStr();
                String ctaStr = renderer.selfRender2.getCTAStr();
                if (titleView != null) {
                    String title = adMaterial.getTitle();
                    // An empty title keeps whatever text the caller's view already had, but the
                    // view is still bound and clickable.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    nativePrepareInfo.setTitleView(titleView);
                    clickViews.add(titleView);
                }
                if (descView != null) {
                    String descriptionText = adMaterial.getDescriptionText();
                    if (!TextUtils.isEmpty(descriptionText)) {
                        descView.setText(descriptionText);
                    }
                    nativePrepareInfo.setDescView(descView);
                    clickViews.add(descView);
                }
                if (ctaView != null) {
                    String callToActionText = adMaterial.getCallToActionText();
                    // Text priority is the caller's ctaStr, then the ad's own text, then
                    // defCTAStr. Example: empty ctaStr and material "Install" show "Install". If
                    // all three are empty, the view is hidden.
                    if (TextUtils.isEmpty(callToActionText)) {
                        callToActionText = defCTAStr;
                    }
                    if (TextUtils.isEmpty(ctaStr)) {
                        ctaStr = callToActionText;
                    }
                    if (!TextUtils.isEmpty(ctaStr)) {
                        ctaView.setText(ctaStr);
                    } else {
                        ctaView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setCtaView(ctaView);
                    clickViews.add(ctaView);
                }
                // Media priority is the SDK media view, then a VideoView for the video URL, then
                // an image for the main image URL. With none of these the group is hidden. Every
                // option gets mediaHeight and is centred.
                if (mediaGroup != null) {
                    View adMediaView = adMaterial.getAdMediaView(mediaGroup);
                    if (adMediaView != null) {
                        // A view can have only one parent, and addView throws if it already has
                        // one, so it is detached first.
                        if (adMediaView.getParent() != null) {
                            ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        adMediaView.setLayoutParams(params);
                        mediaGroup.addView(adMediaView, params);
                        clickViews.add(adMediaView);
                    } else if (!TextUtils.isEmpty(adMaterial.getVideoUrl())) {
                        // The VideoView is started as soon as it is created, before it is added to
                        // the group.
                        String videoUrl = adMaterial.getVideoUrl();
                        VideoView videoView = new VideoView(renderer.context);
                        videoView.setVideoURI(Uri.parse(videoUrl));
                        videoView.setOnPreparedListener(new VideoPreparedListener());
                        videoView.start();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(params);
                        mediaGroup.addView(videoView, params);
                        clickViews.add(videoView);
                    } else if (!TextUtils.isEmpty(adMaterial.getMainImageUrl())) {
                        ATNativeImageView mainImageView = new ATNativeImageView(renderer.context);
                        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mainImageView.setImage(adMaterial.getMainImageUrl());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        mainImageView.setLayoutParams(params);
                        mediaGroup.addView(mainImageView, params);
                        nativePrepareInfo.setMainImageView(mainImageView);
                        clickViews.add(mainImageView);
                    } else {
                        mediaGroup.setVisibility(View.GONE);
                    }
                }
                // Icon priority is the SDK's icon view, then an image loaded from the icon URL.
                // Whichever is used is bound and made clickable.
                if (iconGroup != null) {
                    String iconImageUrl = adMaterial.getIconImageUrl();
                    View adIconView = adMaterial.getAdIconView();
                    ATNativeImageView iconImageView = new ATNativeImageView(renderer.context);
                    if (adIconView != null) {
                        iconGroup.addView(adIconView);
                        nativePrepareInfo.setIconView(adIconView);
                        clickViews.add(adIconView);
                    } else if (!TextUtils.isEmpty(iconImageUrl)) {
                        iconGroup.addView(iconImageView);
                        iconImageView.setImage(iconImageUrl);
                        nativePrepareInfo.setIconView(iconImageView);
                        clickViews.add(iconImageView);
                    } else {
                        iconImageView.setVisibility(View.GONE);
                    }
                }
                // The source view is hidden when the ad has no source text, but it is still bound.
                if (adFromView != null) {
                    String adFrom = adMaterial.getAdFrom();
                    if (!TextUtils.isEmpty(adFrom)) {
                        adFromView.setText(adFrom);
                    } else {
                        adFromView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setAdFromView(adFromView);
                }
                // Shows the ad-choice icon URL as a 20x10 dp image, or else the SDK's logo view.
                // The group is made visible only when one of them is added.
                if (logoGroup != null) {
                    String adChoiceIconUrl = adMaterial.getAdChoiceIconUrl();
                    View adLogoView = adMaterial.getAdLogoView();
                    if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                        ATNativeImageView logoImageView = new ATNativeImageView(renderer.context);
                        logoImageView.setImage(adChoiceIconUrl);
                        logoImageView.setLayoutParams(new FrameLayout.LayoutParams(renderer.dpToPx(renderer.context, 20.0F), renderer.dpToPx(renderer.context, 10.0F)));
                        logoGroup.setVisibility(View.VISIBLE);
                        logoGroup.addView(logoImageView);
                        nativePrepareInfo.setAdLogoView(logoImageView);
                    } else if (adLogoView != null) {
                        logoGroup.setVisibility(View.VISIBLE);
                        logoGroup.addView(adLogoView);
                        nativePrepareInfo.setAdLogoView(adLogoView);
                    }
                    // The choice-view layout params, 20x10 dp at the bottom right, are set whether
                    // or not a logo was added.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(renderer.dpToPx(renderer.context, 20.0F),
                            renderer.dpToPx(renderer.context, 10.0F));
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    nativePrepareInfo.setChoiceViewLayoutParams(params);
                }
                // The close view is bound only when the caller supplies one.
                if (closeView != null) {
                    nativePrepareInfo.setCloseView(closeView);
                }
                // Registers every view collected above as clickable for this ad.
                nativePrepareInfo.setClickViewList(clickViews);
            }
            // Runs when selfRender2 is absent or has no layoutView. It inflates selfRender's
            // layoutId when that is non-zero, or else native_ad_layout.
            if (adViewUI == null) {
                OnNativeSelfRender selfRender = renderer.selfRender;
                int layoutId = selfRender != null && selfRender.layoutId() != 0 ? selfRender.layoutId() : R.layout.native_ad_layout;
                // Inflating with a null root means the layout root's own layout params are not
                // applied.
                adViewUI = LayoutInflater.from(renderer.context).inflate(layoutId, null);
                TextView titleView;
                TextView descView;
                TextView ctaView;
                TextView adFromView;
                FrameLayout iconLayout;
                FrameLayout mediaLayout;
                FrameLayout logoLayout;
                View closeView;
                String ctaStr;
                String defCTAStr;
                List<View> extClickViews;
                // A zero id marks a view as absent. An id not found in the layout also gives null,
                // and later null checks skip it. Icon, media and logo ids must point to
                // FrameLayouts, or the assignment throws ClassCastException.
                if (renderer.selfRender != null) {
                    if (renderer.selfRender.titleId() != 0) {
                        titleView = adViewUI.findViewById(renderer.selfRender.titleId());
                    } else {
                        titleView = null;
                    }
                    if (renderer.selfRender.decriptionTextId() != 0) {
                        descView = adViewUI.findViewById(renderer.selfRender.decriptionTextId());
                    } else {
                        descView = null;
                    }
                    if (renderer.selfRender.callToActionId() != 0) {
                        ctaView = adViewUI.findViewById(renderer.selfRender.callToActionId());
                    } else {
                        ctaView = null;
                    }
                    ctaStr = renderer.selfRender.getCTAStr();
                    defCTAStr = renderer.selfRender.getDefCTAStr();
                    if (renderer.selfRender.sourceId() != 0) {
                        adFromView = adViewUI.findViewById(renderer.selfRender.sourceId());
                    } else {
                        adFromView = null;
                    }
                    if (renderer.selfRender.iconImageId() != 0) {
                        iconLayout = adViewUI.findViewById(renderer.selfRender.iconImageId());
                    } else {
                        iconLayout = null;
                    }
                    if (renderer.selfRender.mediaViewId() != 0) {
                        mediaLayout = adViewUI.findViewById(renderer.selfRender.mediaViewId());
                    } else {
                        mediaLayout = null;
                    }
                    if (renderer.selfRender.logoImageId() != 0) {
                        logoLayout = adViewUI.findViewById(renderer.selfRender.logoImageId());
                    } else {
                        logoLayout = null;
                    }
                    if (renderer.selfRender.closeId() != 0) {
                        closeView = adViewUI.findViewById(renderer.selfRender.closeId());
                    } else {
                        closeView = null;
                    }
                    // Zero ids in the extra clickable list are skipped. The remaining views are
                    // appended after the bound views further below.
                    if (renderer.selfRender.getExtClickabelViewIds() != null && renderer.selfRender.getExtClickabelViewIds().length > 0) {
                        ArrayList<View> idViews = new ArrayList<>();
                        for (int viewId : renderer.selfRender.getExtClickabelViewIds()) {
                            if (viewId != 0) {
                                idViews.add(adViewUI.findViewById(viewId));
                            }
                        }
                        extClickViews = idViews;
                    } else {
                        extClickViews = null;
                    }
                } else {
                    // The default layout uses fixed ids and has no extra clickable views and no
                    // caller CTA strings.
                    titleView = adViewUI.findViewById(R.id.native_ad_title);
                    descView = adViewUI.findViewById(R.id.native_ad_desc);
                    ctaView = adViewUI.findViewById(R.id.native_ad_cta);
                    adFromView = adViewUI.findViewById(R.id.native_ad_from);
                    iconLayout = adViewUI.findViewById(R.id.native_ad_icon);
                    mediaLayout = adViewUI.findViewById(R.id.native_ad_content_image_area);
                    logoLayout = adViewUI.findViewById(R.id.native_ad_logo_container);
                    closeView = adViewUI.findViewById(R.id.native_ad_close);
                    extClickViews = null;
                    ctaStr = null;
                    defCTAStr = null;
                }
                // Clickable views for the inflated layout, in binding order: title, description,
                // CTA, media, icon, then the extra views.
                ArrayList<View> clickViews = new ArrayList<>();
                if (titleView != null) {
                    String title = adMaterial.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    nativePrepareInfo.setTitleView(titleView);
                    clickViews.add(titleView);
                }
                if (descView != null) {
                    String descriptionText = adMaterial.getDescriptionText();
                    if (!TextUtils.isEmpty(descriptionText)) {
                        descView.setText(descriptionText);
                    }
                    nativePrepareInfo.setDescView(descView);
                    clickViews.add(descView);
                }
                // The caller's ctaStr still wins; the ad's text replaces defCTAStr as the
                // fallback. Example: default layout with material "Open" shows "Open"; an empty
                // material text hides the view.
                if (ctaView != null) {
                    String callToActionText = adMaterial.getCallToActionText();
                    if (!TextUtils.isEmpty(callToActionText)) {
                        defCTAStr = callToActionText;
                    }
                    if (TextUtils.isEmpty(ctaStr)) {
                        ctaStr = defCTAStr;
                    }
                    if (!TextUtils.isEmpty(ctaStr)) {
                        ctaView.setText(ctaStr);
                    } else {
                        ctaView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setCtaView(ctaView);
                    clickViews.add(ctaView);
                }
                // Same media priority and sizing as in the caller-built-views path above.
                if (mediaLayout != null) {
                    View adMediaView = adMaterial.getAdMediaView(mediaLayout);
                    if (adMediaView != null) {
                        if (adMediaView.getParent() != null) {
                            ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        adMediaView.setLayoutParams(params);
                        mediaLayout.addView(adMediaView, params);
                        clickViews.add(adMediaView);
                    } else if (!TextUtils.isEmpty(adMaterial.getVideoUrl())) {
                        String videoUrl = adMaterial.getVideoUrl();
                        VideoView videoView = new VideoView(renderer.context);
                        videoView.setVideoURI(Uri.parse(videoUrl));
                        videoView.setOnPreparedListener(new VideoPreparedListener());
                        videoView.start();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(params);
                        mediaLayout.addView(videoView, params);
                        clickViews.add(videoView);
                    } else if (!TextUtils.isEmpty(adMaterial.getMainImageUrl())) {
                        ATNativeImageView mainImageView = new ATNativeImageView(renderer.context);
                        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mainImageView.setImage(adMaterial.getMainImageUrl());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                        params.gravity = Gravity.CENTER;
                        mainImageView.setLayoutParams(params);
                        mediaLayout.addView(mainImageView, params);
                        nativePrepareInfo.setMainImageView(mainImageView);
                        clickViews.add(mainImageView);
                    } else {
                        mediaLayout.setVisibility(View.GONE);
                    }
                }
                // Same icon priority as in the caller-built-views path above.
                if (iconLayout != null) {
                    String iconImageUrl = adMaterial.getIconImageUrl();
                    View adIconView = adMaterial.getAdIconView();
                    ATNativeImageView iconImageView = new ATNativeImageView(renderer.context);
                    if (adIconView != null) {
                        iconLayout.addView(adIconView);
                        nativePrepareInfo.setIconView(adIconView);
                        clickViews.add(adIconView);
                    } else if (!TextUtils.isEmpty(iconImageUrl)) {
                        iconLayout.addView(iconImageView);
                        iconImageView.setImage(iconImageUrl);
                        nativePrepareInfo.setIconView(iconImageView);
                        clickViews.add(iconImageView);
                    } else {
                        iconImageView.setVisibility(View.GONE);
                    }
                }
                // Extra views are added after the bound views here, while the caller-built-views
                // path adds them first.
                if (extClickViews != null && extClickViews.size() > 0) {
                    clickViews.addAll(extClickViews);
                }
                if (adFromView != null) {
                    String adFrom = adMaterial.getAdFrom();
                    if (!TextUtils.isEmpty(adFrom)) {
                        adFromView.setText(adFrom);
                    } else {
                        adFromView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setAdFromView(adFromView);
                }
                // Same logo handling, 20x10 dp at the bottom right, as in the caller-built-views
                // path above.
                if (logoLayout != null) {
                    String adChoiceIconUrl = adMaterial.getAdChoiceIconUrl();
                    View adLogoView = adMaterial.getAdLogoView();
                    if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                        ATNativeImageView logoImageView = new ATNativeImageView(renderer.context);
                        logoImageView.setImage(adChoiceIconUrl);
                        logoImageView.setLayoutParams(new FrameLayout.LayoutParams(renderer.dpToPx(renderer.context, 20.0F), renderer.dpToPx(renderer.context, 10.0F)));
                        logoLayout.setVisibility(View.VISIBLE);
                        logoLayout.addView(logoImageView);
                        nativePrepareInfo.setAdLogoView(logoImageView);
                    } else if (adLogoView != null) {
                        logoLayout.setVisibility(View.VISIBLE);
                        logoLayout.addView(adLogoView);
                        nativePrepareInfo.setAdLogoView(adLogoView);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(renderer.dpToPx(renderer.context, 20.0F),
                            renderer.dpToPx(renderer.context, 10.0F));
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    nativePrepareInfo.setChoiceViewLayoutParams(params);
                }
                if (closeView != null) {
                    nativePrepareInfo.setCloseView(closeView);
                }
                nativePrepareInfo.setClickViewList(clickViews);
            }
            //Bind your creative view and the view to the sdk.
            nativeAd.renderAdContainer(view, adViewUI);
        }

        // Runs for both express and self-rendered ads. For express ads it receives null prepare
        // info.
        nativeAd.prepare(view, nativePrepareInfo);

        // Keeps the shown ad and its view on the requester for later use.
        request.loadedAd = nativeAd;
        request.adView = view;
        return true;
    }

    /**
     * Reports entering the scenario for this placement through the static SDK call, and returns
     * the builder so calls can be chained.
     */
    @Override
    public IAdBuilder entryAdScenario(String scenarioId) {
        Logger.i(formatLogMsg(StringDecoder.decode("", "") + scenarioId));
        ATNative.entryAdScenario(mPlacementId, scenarioId);
        return this;
    }

    /**
     * Queues the requester. When showFlag is set it tries to show at once and polls on success.
     * poll removes the head, which is this requester only if the queue was empty before the offer.
     * Otherwise the requester waits for networkListener.
     */
    @Override
    public void requestAdshow(IAdRequester request) {
        NativeAdRequester nativeRequest = (NativeAdRequester) request;
        requestQueue.offer(nativeRequest);
        if (nativeRequest.showFlag) {
            if (showAd(nativeRequest)) {
                requestQueue.poll();
            }
        }
    }

    /**
     * Same flow as the IAdRequester overload. A requester that is not a NativeAdRequester throws
     * ClassCastException.
     */
    @Override
    public void requestAdshow(BaseAdRequester request) {
        NativeAdRequester nativeRequest = (NativeAdRequester) request;
        requestQueue.offer(nativeRequest);
        if (nativeRequest.showFlag) {
            if (showAd(nativeRequest)) {
                requestQueue.poll();
            }
        }
    }
}
