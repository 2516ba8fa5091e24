/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.core.api;

import android.view.View;
import android.view.ViewGroup;

public interface IATThirdPartyMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getAdFrom();

    String getIconImageUrl();

    String getMainImageUrl();

    String getVideoUrl();

    String getAdChoiceIconUrl();

    View getAdMediaView(ViewGroup parent);

    View getAdIconView();

    View getAdLogoView();
}
