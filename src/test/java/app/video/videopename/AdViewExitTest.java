/*
 * Checks the exit screen: with an ad list of 12 served, back on the entry screen opens
 * AdViewExitActivity, whose grid shows all 12 ads and opens the store page of a tapped one. Back
 * alone does not close it, No closes only the exit screen, and Yes closes it and the entry screen
 * too.
 */
package app.video.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.video.videopename.activity.AdViewExitActivity;
import app.video.videopename.activity.MyApplication;
import app.video.videopename.activity.TapToStartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdViewExitTest extends AppTestSupport {

    @Test
    public void backOpensExitScreenWhoseButtonsAnswer() throws Exception {
        serve("getalladsnew.json", adList(12));
        Application app = RuntimeEnvironment.getApplication();
        TapToStartActivity entry = Robolectric.buildActivity(TapToStartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The ad list loads over HTTP in the background, so the test waits for MyApplication.apps
        // to fill before pressing back.
        waitFor(() -> MyApplication.apps.size() == 12);
        entry.onBackPressed();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(AdViewExitActivity.class.getName(), intent.getComponent().getClassName());

        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class, intent).setup().get();
        RecyclerView grid = exit.findViewById(R.id.ad_inter_recycle_view);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Rows are laid out only when the main looper runs, so the test waits until at least three
        // exist before reading child 2.
        waitFor(() -> grid.getChildCount() > 2);
        assertTrue(EntryScreenTest.texts(grid.getChildAt(2)).contains("App 2"));
        grid.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.promo.app2"), shadowOf(exit).getNextStartedActivity().getData());
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(entry.isFinishing());

        AdViewExitActivity again = Robolectric.buildActivity(AdViewExitActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        // The looper is drained before the checks so any work posted by the Yes tap has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertTrue(entry.isFinishing());
    }
}
