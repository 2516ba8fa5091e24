/*
 * Compares the two ads' getAdInfo() through AdInfoComparator, so sorting ads and sorting their
 * infos always gives the same order.
 */
package ad.anythink.nativead;

import com.anythink.nativead.api.NativeAd;

import java.util.Comparator;

/** Higher eCPM first. */
public class NativeAdComparator implements Comparator<NativeAd> {
    private final AdInfoComparator infoComparator = new AdInfoComparator();

    @Override
    public int compare(NativeAd a, NativeAd b) {
        return infoComparator.compare(a.getAdInfo(), b.getAdInfo());
    }
}
