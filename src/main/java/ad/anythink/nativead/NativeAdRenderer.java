/*
 * Holds what rendering one ad needs: the context, the request it serves, and the caller's optional
 * self-render hooks. dpToPx rounds dp × density, so 7 dp at density 1.5 is 10.5, which becomes 11
 * px.
 */
package ad.anythink.nativead;

import android.content.Context;

import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender2;

public class NativeAdRenderer {
    public final Context context;
    public final NativeAdRequester requester;
    public OnNativeSelfRender selfRender;
    public OnNativeSelfRender2 selfRender2;

    public NativeAdRenderer(Context context, NativeAdRequester requester) {
        this.context = context;
        this.requester = requester;
    }

    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
