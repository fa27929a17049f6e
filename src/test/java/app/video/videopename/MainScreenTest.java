/*
 * Tests the main screen's two entries. Pick Video opens a video chooser, and its result opens the
 * trimmer; without storage permission, the click first goes through the permission activity. My
 * Creations lists the output folder. pick() presses Pick Video and checks the chooser, and it also
 * drains the same start from the plain started-activity queue. That way the later
 * getNextStartedActivity reads see only the trimmer or nothing.
 */
package app.video.videopename;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.video.videopename.activity.VdpeNm_MainActivity;
import app.video.videopename.activity.VdpeNm_MyCreationActivity;
import app.video.videopename.activity.VdpeNm_VideoTrimmerActivity;
import app.video.videopename.util.ExtraKeys;
import app.video.videopename.util.StorageUtil;

import cn.ezandroid.ezpermission.PermissionActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestSupport {
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private VdpeNm_MainActivity main(boolean granted) {
        // Storage is granted before the activity is built so the click goes straight to the
        // chooser.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(VdpeNm_MainActivity.class).setup().get();
    }

    private IntentForResult pick(VdpeNm_MainActivity main) {
        main.findViewById(R.id.pickVideo).performClick();
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        // Request code 12 is the code whose result the activity handles.
        assertEquals(12, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("video/*", get.getType());
        return chooser;
    }

    @Test
    public void pickVideoOpensTheTrimmerOnTheChosenFile() throws Exception {
        VdpeNm_MainActivity main = main(true);
        File video = File.createTempFile("picked", ".mp4");
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent trim = shadowOf(main).getNextStartedActivity();
        assertEquals(VdpeNm_VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video.getPath(), trim.getStringExtra(ExtraKeys.VIDEO_PATH));

        // Neither a cancelled result nor an OK result without data starts the trimmer; the toast
        // checked is the latest one, from the result without data.
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionTheClickAsksAndAGrantPicks() throws Exception {
        VdpeNm_MainActivity main = main(false);
        main.findViewById(R.id.pickVideo).performClick();
        // The permission activity is started from the application context, so it is read from the
        // application's shadow.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Permissions are granted in the shadow before the callback, so a recheck done by the
        // permission code sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        int g = PackageManager.PERMISSION_GRANTED;
        perm.onRequestPermissionsResult(1, STORAGE, new int[]{g, g});
        assertTrue(perm.isFinishing());
        // The chooser appearing now proves the earlier click carried on after the grant.
        pick(main);
    }

    @Test
    public void myCreationsListsTheOutputFolder() throws Exception {
        VdpeNm_MainActivity main = main(true);
        main.findViewById(R.id.pickCreation).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VdpeNm_MyCreationActivity.class.getName(), open.getComponent().getClassName());
        Activity empty = Robolectric.buildActivity(VdpeNm_MyCreationActivity.class, open).setup().get();
        // An empty output folder shows the empty-list view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list_view).getVisibility());

        File dir = new File(StorageUtil.getOutputDirPath());
        Files.write(new File(dir, "a.mp4").toPath(), new byte[]{1});
        Files.write(new File(dir, "b.mp4").toPath(), new byte[]{2});
        // A new activity is built because the folder is read when the activity is created.
        Activity list = Robolectric.buildActivity(VdpeNm_MyCreationActivity.class, open).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.empty_list_view).getVisibility());
        GridView grid = list.findViewById(R.id.gv_my_video);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Child 1 of each grid cell is the file name, which the test uses to know which file
            // the click should open.
            String name = ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString();
            grid.performItemClick(cell, i, i);
            Intent view = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("video/*", view.getType());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Each click opens its own file with ACTION_VIEW and a read grant.
            assertOpensFile(view.getData(), new File(dir, name));
        }
        list.findViewById(R.id.backImg).performClick();
        assertTrue(list.isFinishing());
    }
}
