/*
 * Walks through the whole flow once: stock two ads, build a request through with(activity), chain
 * the container and listener, show, drain the main looper, then print what the default layout
 * received. Each callback prints as it fires, so the console shows the callback lines before the
 * final shown line. The test asserts nothing.
 */
package ad.anythink.nativead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.AdMaterial;
import com.anythink.nativead.api.NativeAd;
import com.hekz.magnifyhelper.ad.core.callbacks.OnAdListener;
import com.hekz.magnifyhelper.init.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Example, run on demand: mvn test -Dtest=NativeAdExample */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    @Test
    public void showANativeAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The placement is a fixed string, unlike the per-test placements, and each ad gets a
        // numbered title and the CTA "Install".
        for (int ecpm = 1; ecpm <= 2; ecpm++) {
            AdMaterial material = new AdMaterial();
            material.title = "Example ad " + ecpm;
            material.callToActionText = "Install";
            ATNative.stock("example-placement", new NativeAd(ecpm, false, material));
        }
        new ATNativeAdBuilder(activity, "example-placement").with(activity).adContainer(container)
                .listener(new OnAdListener() {
                    @Override public void onAdLoaded() { System.out.println("callback: loaded"); }
                    @Override public void onAdLoadFailed() { System.out.println("callback: load failed"); }
                    @Override public void onAdShowed() { System.out.println("callback: showed"); }
                    @Override public void onAdShowFailed() { System.out.println("callback: show failed"); }
                    @Override public void onAdClicked() { System.out.println("callback: clicked"); }
                    @Override public void onAdClosed() { System.out.println("callback: closed"); }
                }).show();
        // The load answers on a posted task. Without this drain nothing is rendered, and the
        // lookups below would return null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = container.findViewById(R.id.native_ad_title);
        TextView cta = container.findViewById(R.id.native_ad_cta);
        // Prints the shown title followed by its CTA text in brackets.
        System.out.println("shown: " + title.getText() + " [" + cta.getText() + "]");
    }
}
