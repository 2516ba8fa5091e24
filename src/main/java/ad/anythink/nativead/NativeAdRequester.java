/*
 * The native request as this builder uses it. Besides the base fields it holds the NativeAd it
 * received and the ATNativeAdView that shows it, which the tests read directly after a cast.
 */
package ad.anythink.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.hekz.magnifyhelper.ad.core.builder.IAdBuilder;
import com.hekz.magnifyhelper.ad.core.builder.requester.BaseNativeAdRequester;

public class NativeAdRequester extends BaseNativeAdRequester {
    public NativeAd loadedAd;
    public ATNativeAdView adView;
    // the info of the ad last shown, clicked or closed
    public ATAdInfo adInfo;

    public NativeAdRequester(Context context, IAdBuilder requestProxy) {
        super(context, requestProxy);
    }
}
