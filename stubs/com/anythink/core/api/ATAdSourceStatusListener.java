/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceLoaded(ATAdInfo adInfo);

    void onAdSourceLoadFail(AdError adError);
}
