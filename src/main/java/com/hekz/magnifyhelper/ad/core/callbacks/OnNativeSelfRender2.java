/*
 * The caller's own views are filled in place of an inflated layout. In the test, views from
 * getExtClickabelViews report clicks like the ad itself, and the layout ends up in the container
 * inside an intermediate view.
 */
package com.hekz.magnifyhelper.ad.core.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The caller's own views for a self-rendered native ad (null: none). */
public interface OnNativeSelfRender2 {
    View layoutView();

    TextView titleTextView();

    TextView decriptionTextView();

    TextView callToActionView();

    TextView AdFromTextView();

    View closeView();

    ViewGroup iconViewGroup();

    ViewGroup mediaViewGroup();

    ViewGroup logoImageViewGroup();

    List<View> getExtClickabelViews();

    String getDefCTAStr();

    String getCTAStr();
}
