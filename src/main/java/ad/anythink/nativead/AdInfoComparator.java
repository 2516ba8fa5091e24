/*
 * Swaps the arguments to Double.compare to sort in descending order: compare(1.0, 3.0) is
 * positive, so 3.0 sorts first.
 */
package ad.anythink.nativead;

import com.anythink.core.api.ATAdInfo;

import java.util.Comparator;

/** Higher eCPM first. */
public class AdInfoComparator implements Comparator<ATAdInfo> {
    @Override
    public int compare(ATAdInfo a, ATAdInfo b) {
        return Double.compare(b.getEcpm(), a.getEcpm());
    }
}
