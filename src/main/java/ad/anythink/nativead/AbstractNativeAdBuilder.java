/*
 * Holds what every native ad builder of one placement shares and leaves getting cached ads and
 * showing to subclasses. It keeps the context, placement id and display name, a FIFO queue of
 * waiting requests, and two public tuning fields. Every log line goes through formatLogMsg, so it
 * names the builder and placement. The callbackAd helpers pass each outcome to the request's
 * OnAdListener and do nothing when the request has none, so a request built without listener(...)
 * is still served. preload is just loadAd on the request.
 */
package ad.anythink.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.hekz.magnifyhelper.ad.core.builder.IAdBuilder;
import com.hekz.magnifyhelper.ad.core.builder.requester.BaseAdRequester;
import com.hekz.magnifyhelper.ad.core.utils.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class AbstractNativeAdBuilder implements IAdBuilder {
    protected final Context mContext;
    protected final String mPlacementId;
    protected final String mName;
    // requests waiting for a load, oldest first
    protected final Queue<NativeAdRequester> requestQueue = new LinkedList<>();
    public boolean isAutoPreloadNext = true;
    /**
     * Defaults to one ad. The test sets it to 2 and expects two ads in the cache after an
     * impression.
     */
    public int maxAdsNum = 1;

    /**
     * Logs each ad source's result and nothing more: per-source outcomes never reach a request's
     * listener.
     */
    protected final ATAdSourceStatusListener statusListener = new ATAdSourceStatusListener() {
        @Override
        public void onAdSourceLoaded(ATAdInfo adInfo) {
            Logger.i(formatLogMsg("source loaded, ecpm " + adInfo.getEcpm()));
        }

        @Override
        public void onAdSourceLoadFail(AdError adError) {
            Logger.e(formatLogMsg("source failed: " + adError.getFullErrorInfo()));
        }
    };

    public AbstractNativeAdBuilder(Context context, String placementId, String name) {
        mContext = context;
        mPlacementId = placementId;
        mName = name;
    }

    public abstract List<ATAdInfo> getCachedAds(Context context);

    public abstract boolean showAd(BaseAdRequester request);

    /**
     * Preloading is an ordinary load. Whether the result is shown depends on the request's
     * showFlag, not on which entry point was used.
     */
    protected void preload(NativeAdRequester request) {
        loadAd(request);
    }

    // the number of cached ads and their eCPMs
    protected String getCacheSummary(Context context) {
        // An empty cache gives "0". Cached eCPMs 3.0 and 2.0 give "2 3.0 2.0", because a double is
        // appended with its decimal point.
        List<ATAdInfo> infos = getCachedAds(context);
        StringBuilder summary = new StringBuilder().append(infos.size());
        for (ATAdInfo info : infos) {
            summary.append(' ').append(info.getEcpm());
        }
        return summary.toString();
    }

    protected String formatLogMsg(String msg) {
        // For example, name "Native" and placement "p1" give "Native[p1] msg", which ties log
        // lines to their placement.
        return mName + '[' + mPlacementId + "] " + msg;
    }

    protected void recordAdInfo(NativeAdRequester request, ATAdInfo adInfo) {
        // The test expects this to be the same object as loadedAd.getAdInfo() after a show, not a
        // copy.
        request.adInfo = adInfo;
    }

    protected void callbackAdLoaded(BaseAdRequester request, String cacheSummary) {
        Logger.i(formatLogMsg("loaded, cache " + cacheSummary));
        if (request.listener != null) {
            request.listener.onAdLoaded();
        }
    }

    protected void callbackAdLoadFailed(BaseAdRequester request) {
        if (request.listener != null) {
            request.listener.onAdLoadFailed();
        }
    }

    protected void callbackAdShowed(BaseAdRequester request) {
        if (request.listener != null) {
            request.listener.onAdShowed();
        }
    }

    protected void callbackAdShowFailed(BaseAdRequester request) {
        if (request.listener != null) {
            request.listener.onAdShowFailed();
        }
    }

    protected void callbackAdClicked(BaseAdRequester request) {
        if (request.listener != null) {
            request.listener.onAdClicked();
        }
    }

    protected void callbackAdClosed(BaseAdRequester request) {
        if (request.listener != null) {
            request.listener.onAdClosed();
        }
    }
}
