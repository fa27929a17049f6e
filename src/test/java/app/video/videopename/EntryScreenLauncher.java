/*
 * Launches the app's manifest launcher activity under Robolectric against a local ad server that
 * serves files from a directory. It prints the visible view tree and any dialog that is showing.
 * The server starts on port 0, so the OS picks a free port, and the port it reports is fed into
 * the JVM's HTTPS proxy properties. AppTestSupport is then set up to trust the server and to point
 * the ad-list client at it. These steps must all happen before the activity is built. The main
 * looper is then pumped for about 3 s so answers from background requests can reach the UI before
 * the tree is printed.
 */
package app.video.videopename;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adservice.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the manifest's launcher activity the way the Android host
 * does (Robolectric here), with the ad-service stand-in serving stubs/adservice-data, and prints
 * what the entry screen holds. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EntryScreenLauncher {

    @Test
    public void launch() throws Exception {
        AdServer server = AdServer.start(new File("stubs/adservice-data"), 0);
        // These are JVM-wide properties that are never cleared, so every later HTTPS connection in
        // this run goes through the local server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        AppTestSupport.trustAdServer();
        AppTestSupport.pointAdListClient(server.port());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + intent.getComponent().flattenToShortString() + " in " + app.getClass().getName());
        // The activity class is loaded by name so the launch follows whatever the manifest
        // declares as its launcher.
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
        // idle() only runs tasks already queued; the 30 ms sleeps give background threads time to
        // post their results. 100 rounds of 30 ms is about 3 s.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog showing:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Reached only if nothing above throws.
        server.stop();
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the package id Android gives the app's own resources,
        // are turned into names; views without an id, and framework ids, print no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A line is printed only for views with an app id, some text, or a RecyclerView, which
        // also gets its adapter's item count. Children are still visited with a deeper indent when
        // their parent printed nothing.
        if (!id.isEmpty() || !text.isEmpty() || view instanceof android.support.v7.widget.RecyclerView) {
            String items = view instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null
                    ? " items=" + ((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount() : "";
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + items);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
