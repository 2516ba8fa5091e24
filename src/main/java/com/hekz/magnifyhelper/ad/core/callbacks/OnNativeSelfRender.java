package com.hekz.magnifyhelper.ad.core.callbacks;

/** The caller's layout for a self-rendered native ad, and the ids of its views (0: none). */
public interface OnNativeSelfRender {
    int layoutId();

    int titleId();

    int decriptionTextId();

    int callToActionId();

    int sourceId();

    int iconImageId();

    int mediaViewId();

    int logoImageId();

    int closeId();

    int[] getExtClickabelViewIds();

    /**
     * The test shows a non-null CTA replacing the ad's text, and the default CTA used when both
     * are null.
     */
    String getCTAStr();

    String getDefCTAStr();
}
