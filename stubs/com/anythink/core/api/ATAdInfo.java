/* Stand-in for the AnyThink ad SDK (an ad service, not rebuilt): only what this project calls. */
package com.anythink.core.api;

public class ATAdInfo {
    private final double ecpm;

    public ATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
