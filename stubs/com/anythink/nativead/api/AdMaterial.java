/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.IATThirdPartyMaterial;

/** The material of a stocked ad, as a run sets it. */
public class AdMaterial implements IATThirdPartyMaterial {
    public String title, descriptionText, callToActionText, adFrom;
    public String iconImageUrl, mainImageUrl, videoUrl, adChoiceIconUrl;
    public View mediaView, iconView, logoView;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescriptionText() {
        return descriptionText;
    }

    @Override
    public String getCallToActionText() {
        return callToActionText;
    }

    @Override
    public String getAdFrom() {
        return adFrom;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    @Override
    public View getAdMediaView(ViewGroup parent) {
        return mediaView;
    }

    @Override
    public View getAdIconView() {
        return iconView;
    }

    @Override
    public View getAdLogoView() {
        return logoView;
    }
}
