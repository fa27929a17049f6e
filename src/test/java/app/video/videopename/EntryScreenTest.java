/*
 * Tests the tap-to-start entry screen, the manifest launcher, against ad-list, trending and
 * download-count answers served through AppTestSupport. launch() checks that the activity really
 * is the launcher before building it. launchWithAds serves n ad entries and waits until the local
 * ad row appears. texts flattens a view tree into its texts and links so that dialogs and list
 * cells can be matched by substring. Each test then checks lists, links, the privacy dialog's
 * source and the permission requests for one server answer, or for none.
 */
package app.video.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.video.videopename.activity.AdConfig;
import app.video.videopename.activity.MyApplication;
import app.video.videopename.activity.TapToStartActivity;
import app.video.videopename.activity.VdpeNm_MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EntryScreenTest extends AppTestSupport {

    private TapToStartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher activity changes.
        assertEquals(TapToStartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TapToStartActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsTheEntryScreenWithListsHiddenAndAsksForMissingPermissions() throws Exception {
        serverReachable(false);
        // Only storage is granted, so the camera permission must still be among those the activity
        // asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TapToStartActivity activity = launch();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_shareapp).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_taptostart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_moreapp).getVisibility());
        // With nothing fetched, the trending title and the local ad row stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_tredingapp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_localad).getVisibility());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        serverReachable(false);
        TapToStartActivity activity = launch();
        activity.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only requires that the text contains the store link, so other wording around it may
        // change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=app.video.videopename"));
    }

    private TapToStartActivity launchWithAds(int n) throws Exception {
        serve("getalladsnew.json", adList(n));
        TapToStartActivity activity = launch();
        // The local ad row becomes visible only after the ad list has been received; waitFor polls
        // until then.
        waitFor(() -> activity.findViewById(R.id.ll_localad).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Texts of a view tree, with the links they hold. */
    static String texts(View v) {
        String s = "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            s += t + "\n";
            if (t instanceof Spanned) {
                for (URLSpan u : ((Spanned) t).getSpans(0, t.length(), URLSpan.class)) {
                    s += u.getURL() + "\n";
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static AlertDialog policyDialog() throws Exception {
        // The policy dialog appears after the fetch finishes, so the test waits for it instead of
        // reading it right away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. Your prior permission."));
        return dialog;
    }

    @Test
    public void promotedRowListsFetchedAppsAndOpensStore() throws Exception {
        TapToStartActivity activity = launchWithAds(12);
        // The ad unit ids are filled from the served list, and the expected values are the ones
        // adList puts there.
        assertTrue(AdConfig.enabled);
        assertEquals("inter0 banner0 native0 appid0", AdConfig.interstitialAdUnitId + " " + AdConfig.bannerAdUnitId
                + " " + AdConfig.nativeAdUnitId + " " + AdConfig.appId);
        RecyclerView row = activity.findViewById(R.id.ad_recycle_view);
        assertEquals(12, row.getAdapter().getItemCount());
        // Child 1 is bound only after layout, so the test waits for at least two children; it
        // holds the entry named "App 1".
        waitFor(() -> row.getChildCount() > 1);
        assertTrue(texts(row.getChildAt(1)).contains("App 1"));
        row.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.promo.app1"), view.getData());
    }

    @Test
    public void policyDialogUsesEntry12LinksAndAcceptAsksForPermissions() throws Exception {
        TapToStartActivity activity = launchWithAds(12);
        AlertDialog dialog = policyDialog();
        // With 12 entries, the policy link comes from the entry at index 11.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("http://appservice.example/policy11.html"));
        // The earlier permission request is saved so that a new request after Accept can be told
        // apart from it.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyDialogWithoutServerUsesConfigLinkAndDeclineFinishes() throws Exception {
        serverReachable(false);
        TapToStartActivity activity = launch();
        AlertDialog dialog = policyDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(AdConfig.privacyPolicyUrl));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badAdListAnswersLeaveRowHiddenAndIdsUnset() throws Exception {
        AdConfig.bannerAdUnitId = "";
        // The same list, but with success set to 0, must count as a failed answer.
        serve("getalladsnew.json", adList(12).replace("\"success\":1", "\"success\":0"));
        serve("updatedownloadcount.json", "{\"success\":7}");
        TapToStartActivity activity = launch();
        assertTrue(texts(policyDialog().getWindow().getDecorView()).contains(AdConfig.privacyPolicyUrl));
        // Waits for the download-count toast before the ad-list answer is swapped for the second
        // launch.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Without this reset, policyDialog would return the first launch's dialog instead of
        // waiting for the second one.
        ShadowDialog.reset();
        serve("getalladsnew.json", "not json");
        TapToStartActivity other = launch();
        assertTrue(texts(policyDialog().getWindow().getDecorView()).contains(AdConfig.privacyPolicyUrl));
        for (TapToStartActivity a : Arrays.asList(activity, other)) {
            assertEquals(View.GONE, a.findViewById(R.id.ll_localad).getVisibility());
        }
        // Neither bad answer turns ads on or overwrites the banner id that was set to "" before,
        // and neither one fills MyApplication.apps.
        assertFalse(AdConfig.enabled);
        assertEquals("", AdConfig.bannerAdUnitId);
        assertTrue(MyApplication.apps.isEmpty());
    }

    @Test
    public void trendingRowShowsFetchedAppsAndOpensStore() throws Exception {
        serve("trending_square_app.json", "{\"success\":1,\"data\":[{\"app_name\":\"Trend A\",\"package_name\":\"com.trend.a\","
                + "\"app_icon\":\"https://trending-api.example/a.png\"},{\"app_name\":\"Trend B\",\"package_name\":\"com.trend.b\","
                + "\"app_icon\":\"https://trending-api.example/b.png\"}]}");
        TapToStartActivity activity = launchWithAds(12);
        waitFor(() -> activity.findViewById(R.id.txt_tredingapp).getVisibility() == View.VISIBLE);
        RecyclerView row = activity.findViewById(R.id.ad_recycle_view_trending);
        // One cell per entry in the served trending data; child 1 is the second entry, "Trend B".
        assertEquals(2, row.getAdapter().getItemCount());
        waitFor(() -> row.getChildCount() > 1);
        assertTrue(texts(row.getChildAt(1)).contains("Trend B"));
        row.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=com.trend.b"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void downloadCountIsSentOnTheFirstLaunchOnly() throws Exception {
        serve("updatedownloadcount.json", "{\"success\":7}");
        launchWithAds(12);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the success value from the served JSON.
        assertEquals("updatecounter = 7", ShadowToast.getTextOfLatestToast());
        launchWithAds(12);
        // The sleep plus idle give a second report time to arrive; one toast in total shows the
        // count was sent only on the first launch.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void moreAppsOpensEntry12LinkOnlyWithTwelveEntries() throws Exception {
        // Both permissions are granted up front, so the launch does not depend on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TapToStartActivity activity = launchWithAds(12);
        activity.findViewById(R.id.btn_moreapp).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With 12 entries, More Apps opens the link from the entry at index 11.
        assertEquals(Uri.parse("http://appservice.example/more11.html"), view.getData());
        TapToStartActivity few = launchWithAds(11);
        few.findViewById(R.id.btn_moreapp).performClick();
        // With only 11 entries there is no entry at index 11, so the click starts nothing.
        assertNull(shadowOf(few).getNextStartedActivity());
    }

    @Test
    public void tapToStartOpensTheMainScreen() throws Exception {
        TapToStartActivity activity = launchWithAds(12);
        activity.findViewById(R.id.btn_taptostart).performClick();
        assertEquals(VdpeNm_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
