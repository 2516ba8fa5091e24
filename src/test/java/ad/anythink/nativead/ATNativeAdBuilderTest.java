/*
 * Robolectric tests that drive ATNativeAdBuilder end to end. ATNative here answers a load only
 * with ads a test has stocked for its placement, and it answers on a task posted to the main
 * looper. Each test stocks ads, builds requests through with(activity), then runs the looper with
 * idle() or runOneTask() before checking the container and the ordered callback names in heard.
 * Stocking order is answer order, so the comments below trace which ad each show receives.
 */
package ad.anythink.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.AdMaterial;
import com.anythink.nativead.api.NativeAd;
import com.hekz.magnifyhelper.ad.core.callbacks.OnAdListener;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender;
import com.hekz.magnifyhelper.ad.core.callbacks.OnNativeSelfRender2;
import com.hekz.magnifyhelper.init.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ATNativeAdBuilderTest {
    /**
     * This is static, so the count carries across instances. JUnit builds a new instance per test,
     * which yields placement1, placement2, and so on.
     */
    private static int placements;
    // a placement of its own for each test: the stand-in's network and caches are shared by placement
    private final String placement = "placement" + (++placements);
    /**
     * Callback names in arrival order, each prefixed with its request's tag, e.g. "A loadFailed".
     * Tests compare whole lists, so both order and count matter.
     */
    private final List<String> heard = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;
    private ATNativeAdBuilder builder;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views attach to a live
        // window. The controller is kept so one test can destroy the activity later.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        builder = new ATNativeAdBuilder(activity, placement);
        // Drains whatever setup posted, so tests that count tasks one at a time start from an
        // empty queue.
        idle();
    }

    private AdMaterial stock(double ecpm, boolean express) {
        AdMaterial material = new AdMaterial();
        // "title " + 2.0 prints "title 2.0", which the assertions match. Tests edit the returned
        // material after stocking and expect the edits to show up in what is rendered.
        material.title = "title " + ecpm;
        material.descriptionText = "desc " + ecpm;
        material.callToActionText = "Install";
        material.adFrom = "Network";
        ATNative.stock(placement, new NativeAd(ecpm, express, material));
        return material;
    }

    private void idle() {
        // Runs every due task, including tasks posted while running, so a load answer and any
        // rendering it posts both finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a request into the container whose listener notes each callback, after the tag
    private NativeAdRequester request(final String tag) {
        // The cast is needed because the chain returns IAdRequester, and tests read loadedAd and
        // adInfo directly.
        return (NativeAdRequester) builder.with(activity).adContainer(container).listener(new OnAdListener() {
            @Override public void onAdLoaded() { heard.add(tag + "loaded"); }
            @Override public void onAdLoadFailed() { heard.add(tag + "loadFailed"); }
            @Override public void onAdShowed() { heard.add(tag + "showed"); }
            @Override public void onAdShowFailed() { heard.add(tag + "showFailed"); }
            @Override public void onAdClicked() { heard.add(tag + "clicked"); }
            @Override public void onAdClosed() { heard.add(tag + "closed"); }
        });
    }

    private <T extends View> T showAndFind(NativeAdRequester request, int id) {
        request.show();
        idle();
        // A view that was never rendered comes back null, and the generic return spares callers a
        // cast to TextView or ViewGroup.
        return container.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // the project's default layout under the caller's ids: ad-from is an extra clickable view
    private static OnNativeSelfRender selfRender(final String cta, final String defCta) {
        // Zero for description, source, icon, media, logo and close means the caller offers none
        // of those views, so only title, CTA and the clickable ad-from view are mapped.
        return new OnNativeSelfRender() {
            @Override public int layoutId() { return R.layout.native_ad_layout; }
            @Override public int titleId() { return R.id.native_ad_title; }
            @Override public int decriptionTextId() { return 0; }
            @Override public int callToActionId() { return R.id.native_ad_cta; }
            @Override public int sourceId() { return 0; }
            @Override public int iconImageId() { return 0; }
            @Override public int mediaViewId() { return 0; }
            @Override public int logoImageId() { return 0; }
            @Override public int closeId() { return 0; }
            @Override public int[] getExtClickabelViewIds() { return new int[] {R.id.native_ad_from}; }
            @Override public String getCTAStr() { return cta; }
            @Override public String getDefCTAStr() { return defCta; }
        };
    }

    @Test
    public void showLoadsOnDemandAndFillsTheDefaultLayout() {
        stock(2, false);
        NativeAdRequester request = request("");
        TextView title = showAndFind(request, R.id.native_ad_title);
        assertEquals("title 2.0", text(title));
        assertEquals("desc 2.0", text(container.findViewById(R.id.native_ad_desc)));
        assertEquals("Install", text(container.findViewById(R.id.native_ad_cta)));
        assertEquals("Network", text(container.findViewById(R.id.native_ad_from)));
        assertEquals(Arrays.asList("loaded", "showed"), heard);
        assertSame(request.loadedAd.getAdInfo(), request.adInfo);
    }

    @Test
    public void expressAdShowsTheNetworksTemplate() {
        // An express ad comes as a network template: the container's first child is an
        // ATNativeAdView whose own first child holds the title. A click on it reaches the
        // listener.
        stock(1, true);
        request("").show();
        idle();
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals("title 1.0", text(adView.getChildAt(0)));
        adView.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), heard);
    }

    @Test
    public void selfRenderTakesTheCallersLayoutIdsAndCtaText() {
        stock(2, false);
        // Served in stocking order: eCPM 2 with its CTA text for the first show, then eCPM 1 with
        // its CTA text cleared for the second.
        AdMaterial noCta = stock(1, false);
        noCta.callToActionText = null;
        NativeAdRequester request = request("");
        request.selfRender(selfRender("Go", "Open"));
        // The caller's CTA "Go" replaces the ad's own "Install".
        assertEquals("Go", text(showAndFind(request, R.id.native_ad_cta)));
        // Ad-from is only an extra clickable id here, yet clicking it still ends heard with
        // clicked.
        container.findViewById(R.id.native_ad_from).performClick();
        assertEquals("clicked", heard.get(heard.size() - 1));

        request = request("");
        request.selfRender(selfRender(null, "Open"));
        // With getCTAStr null and no CTA text on the ad, the caller's default "Open" fills the
        // button.
        assertEquals("Open", text(showAndFind(request, R.id.native_ad_cta)));
    }

    @Test
    public void selfRender2TakesTheCallersViewsAndExtraClickableViews() {
        stock(1, false);
        final LinearLayout layout = new LinearLayout(activity);
        final TextView title = new TextView(activity);
        final View extra = new View(activity);
        layout.addView(title);
        layout.addView(extra);
        NativeAdRequester request = request("");
        request.selfRender2(new OnNativeSelfRender2() {
            @Override public View layoutView() { return layout; }
            @Override public TextView titleTextView() { return title; }
            @Override public TextView decriptionTextView() { return null; }
            @Override public TextView callToActionView() { return null; }
            @Override public TextView AdFromTextView() { return null; }
            @Override public View closeView() { return null; }
            @Override public ViewGroup iconViewGroup() { return null; }
            @Override public ViewGroup mediaViewGroup() { return null; }
            @Override public ViewGroup logoImageViewGroup() { return null; }
            @Override public List<View> getExtClickabelViews() { return Collections.singletonList(extra); }
            @Override public String getDefCTAStr() { return null; }
            @Override public String getCTAStr() { return null; }
        });
        request.show();
        idle();
        // The caller's layout is not added straight into the container: its parent is an
        // intermediate view, and that view's parent is the container.
        assertSame(container, ((View) layout.getParent()).getParent());
        assertEquals("title 1.0", text(title));
        // extra fills no slot, yet its click is reported because it came from
        // getExtClickabelViews.
        extra.performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), heard);
    }

    @Test
    public void preloadFillsTheCacheAndShowTakesTheBestWithoutARequest() {
        stock(1, false);
        stock(3, false);
        stock(2, false);
        // preload(3) matches the three stocked ads, so every load is answered and all three end up
        // cached.
        request("").preload(3);
        idle();
        List<Double> ecpms = new ArrayList<>();
        for (ATAdInfo info : builder.getCachedAds(activity)) {
            ecpms.add(info.getEcpm());
        }
        // Stocked as 1, 3, 2 but listed as 3, 2, 1: the builder is expected to report its cache in
        // descending eCPM.
        assertEquals(Arrays.asList(3.0, 2.0, 1.0), ecpms);
        // heard is cleared so only the new request counts. A cached ad shows with just showed and
        // no loaded, and the best ad, eCPM 3, goes first.
        heard.clear();
        assertEquals("title 3.0", text(showAndFind(request(""), R.id.native_ad_title)));
        assertEquals(Collections.singletonList("showed"), heard);
    }

    @Test
    public void noFillRetriesOnceThenFailsAndLoadsTheNextRequest() {
        // Nothing is stocked. Task one is A's first no-fill, which only retries. Task two is A's
        // retry, whose no-fill ends A. So B's load cannot have been posted before A's retry.
        request("A ").show();
        request("B ").show();
        // runOneTask runs exactly one posted task, so the test can look between answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Collections.singletonList("A loadFailed"), heard);
        // Once an ad is stocked, draining the looper loads for B, the next waiting request, and
        // shows it.
        stock(1, false);
        idle();
        assertEquals(Arrays.asList("A loadFailed", "B loaded", "B showed"), heard);
    }

    @Test
    public void clickReportsAndCloseTakesTheAdOut() {
        stock(1, false);
        // A click on the title counts as an ad click. The default layout's close view then removes
        // the ad, leaving the container empty with closed reported last.
        showAndFind(request(""), R.id.native_ad_title).performClick();
        container.findViewById(R.id.native_ad_close).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), heard);
    }

    @Test
    public void impressionPreloadsUpToMaxAdsNumUnlessSwitchedOff() {
        // Four ads are stocked at eCPM 4 down to 1.
        for (int i = 4; i > 0; i--) {
            stock(i, false);
        }
        // With maxAdsNum 2, one impression is expected to leave two ads cached, the builder having
        // loaded more after showing.
        builder.maxAdsNum = 2;
        request("").show();
        idle();
        assertEquals(2, builder.getCachedAds(activity).size());
        // With auto-preload off, the next show takes one of the two cached ads and loads nothing
        // more, so one is left.
        builder.isAutoPreloadNext = false;
        request("").show();
        idle();
        assertEquals(1, builder.getCachedAds(activity).size());
    }

    @Test
    public void adArrivingForADestroyedActivityFailsToShow() {
        stock(1, false);
        request("").show();
        // The load is requested while the activity is alive but answered after destroy, so the ad
        // loads but cannot be shown.
        controller.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("loaded", "showFailed"), heard);
    }

    @Test
    public void readyAndLoadingFollowTheRequest() {
        stock(1, false);
        // isLoading is already true before any task runs, because makeAdRequest marks loading
        // before it posts.
        request("").preload();
        assertTrue(builder.isLoading());
        assertFalse(builder.isReady());
        idle();
        assertFalse(builder.isLoading());
        assertTrue(builder.isReady());
        request("").show();
        // show takes the cached ad synchronously, so ready turns false without idling.
        assertFalse(builder.isReady());
    }

    @Test
    public void sizeAndUserInfoReachTheSdkAndMediaHeightFollowsTheSize() {
        // Both ads get a main image, so each show renders an image into the media area.
        stock(2, false).mainImageUrl = "file:///ad.png";
        stock(1, false).mainImageUrl = "file:///ad.png";
        NativeAdRequester request = request("");
        request.size(300, 120);
        ViewGroup media = showAndFind(request, R.id.native_ad_content_image_area);
        // The 120 from size(300, 120) becomes the image's layout height.
        assertEquals(120, media.getChildAt(0).getLayoutParams().height);
        // each map set replaces the one before: a load sets its size and show flag in one
        List<Map<String, Object>> extras = ((ATNative) builder.getOriginAd()).localExtras;
        int set = extras.size();
        // loadAd adds exactly one map. One of its values is true, matching the showFlag that the
        // earlier show() left set.
        builder.loadAd(request);
        assertEquals(set + 1, extras.size());
        assertTrue(extras.get(set).containsValue(true));
        // setUserLocalInfo adds a further map whose values include the custom data.
        builder.setUserLocalInfo("user", "data");
        assertTrue(extras.get(set + 1).containsValue("data"));

        request = request("");
        // A height of 0 gives the second ad's image a MATCH_PARENT height instead.
        request.size(300, 0);
        media = showAndFind(request, R.id.native_ad_content_image_area);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, media.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void scenarioIsEnteredAndShown() {
        // entryAdScenario returns the builder so calls can chain, and records the scenario under
        // this placement. A request carrying that scenario still gets its ad shown.
        assertSame(builder, builder.entryAdScenario("home"));
        assertEquals("home", ATNative.enteredScenarios.get(placement));
        stock(1, false);
        NativeAdRequester request = request("");
        request.scenarioId("home");
        assertEquals("title 1.0", text(showAndFind(request, R.id.native_ad_title)));
    }

    @Test
    public void mediaTakesTheMediaViewElseVideoElseMainImageElseHides() {
        View mediaView = new View(activity);
        // Served in stocking order, each ad with one media kind fewer. A ready media view is used
        // as it is, a video URL gives a VideoView, a main image URL gives an image view, and an ad
        // with none hides the media area.
        stock(4, false).mediaView = mediaView;
        stock(3, false).videoUrl = "file:///ad.mp4";
        stock(2, false).mainImageUrl = "file:///ad.png";
        stock(1, false);
        ViewGroup media = showAndFind(request(""), R.id.native_ad_content_image_area);
        assertSame(mediaView, media.getChildAt(0));
        media = showAndFind(request(""), R.id.native_ad_content_image_area);
        assertTrue(media.getChildAt(0) instanceof VideoView);
        media = showAndFind(request(""), R.id.native_ad_content_image_area);
        assertEquals("file:///ad.png", ((ATNativeImageView) media.getChildAt(0)).imageUrl);
        media = showAndFind(request(""), R.id.native_ad_content_image_area);
        assertEquals(View.GONE, media.getVisibility());
    }

    @Test
    public void iconAndLogoTakeTheirViewElseTheirUrl() {
        View iconView = new View(activity);
        View logoView = new View(activity);
        // The first ad has an icon view and an AdChoice URL, the second an icon URL and a logo
        // view. So each slot is checked both preferring its ready view and falling back to loading
        // its URL.
        AdMaterial first = stock(2, false);
        first.iconView = iconView;
        first.adChoiceIconUrl = "file:///choice.png";
        AdMaterial second = stock(1, false);
        second.iconImageUrl = "file:///icon.png";
        second.logoView = logoView;
        ViewGroup icon = showAndFind(request(""), R.id.native_ad_icon);
        assertSame(iconView, icon.getChildAt(0));
        ViewGroup logo = container.findViewById(R.id.native_ad_logo_container);
        assertEquals("file:///choice.png", ((ATNativeImageView) logo.getChildAt(0)).imageUrl);
        icon = showAndFind(request(""), R.id.native_ad_icon);
        assertEquals("file:///icon.png", ((ATNativeImageView) icon.getChildAt(0)).imageUrl);
        logo = container.findViewById(R.id.native_ad_logo_container);
        assertSame(logoView, logo.getChildAt(0));
    }

    @Test
    public void emptyCtaAndAdFromAreHidden() {
        AdMaterial material = stock(1, false);
        material.callToActionText = null;
        material.adFrom = "";
        // Null and empty text are treated alike: a null CTA and an adFrom of "" both leave their
        // views GONE.
        assertEquals(View.GONE, showAndFind(request(""), R.id.native_ad_cta).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.native_ad_from).getVisibility());
    }
}
