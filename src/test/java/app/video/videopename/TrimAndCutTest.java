package app.video.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import app.video.videopename.activity.VdpeNm_EditVideoActivity;
import app.video.videopename.activity.VdpeNm_ImageCutActivity;
import app.video.videopename.activity.VdpeNm_VideoTrimmerActivity;
import app.video.videopename.util.ExtraKeys;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class TrimAndCutTest extends AppTestSupport {

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    /** Opens the trimmer on the video; a video the player can't open is given no media info. */
    private VdpeNm_VideoTrimmerActivity trimmer(File video, boolean opens) {
        if (opens) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VdpeNm_VideoTrimmerActivity.class)
                .putExtra(ExtraKeys.VIDEO_PATH, video.getPath());
        return Robolectric.buildActivity(VdpeNm_VideoTrimmerActivity.class, intent).setup().get();
    }

    // The trimmer's fields, by name.
    private static View part(Activity a, String field) {
        return ReflectionHelpers.getField(a.findViewById(R.id.timeLine), field);
    }

    @Test
    public void saveWritesTheChosenSegmentAndOpensTheEditor() throws Exception {
        File clip = new File(Files.createTempDirectory("clip").toFile(), "clip.mp4");
        run("ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=25", "-g", "5", "-bf", "0",
                "-pix_fmt", "yuv420p", clip.getPath());
        VdpeNm_VideoTrimmerActivity a = trimmer(clip, true);
        VideoView video = (VideoView) part(a, "videoView");
        assertEquals(clip.getPath(), shadowOf(video).getVideoURIString());
        SeekBar start = (SeekBar) part(a, "startBar");
        SeekBar end = (SeekBar) part(a, "endBar");
        assertEquals(3000, end.getMax());
        assertEquals(3000, end.getProgress());
        start.setProgress(1000);
        end.setProgress(2000);
        part(a, "save").performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(VdpeNm_EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        File out = new File(edit.getStringExtra(ExtraKeys.VIDEO_PATH));
        assertTrue(out.length() > 0 && !out.equals(clip));
        double secs = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", out.getPath()));
        assertEquals(1.0, secs, 0.1);
        assertEquals(run("ffmpeg", "-v", "error", "-ss", "1", "-i", clip.getPath(), "-frames:v", "1", "-f", "md5", "-"),
                run("ffmpeg", "-v", "error", "-i", out.getPath(), "-frames:v", "1", "-f", "md5", "-"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelFinishesAndAnUnreadableVideoToasts() throws Exception {
        VdpeNm_VideoTrimmerActivity a = trimmer(File.createTempFile("gone", ".mp4"), true);
        part(a, "cancel").performClick();
        assertTrue(a.isFinishing());

        File bad = File.createTempFile("bad", ".mp4");
        Files.write(bad.toPath(), "not a video".getBytes());
        VdpeNm_VideoTrimmerActivity b = trimmer(bad, false);
        part(b, "save").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Trimming failed"));
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
    }

    private VdpeNm_ImageCutActivity cut() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        for (int y = 0; y < 300; y++) {
            for (int x = 200; x < 400; x++) {
                bmp.setPixel(x, y, Color.BLUE);
            }
        }
        File png = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ExtraKeys.imagePath = png.getPath();
        return Robolectric.buildActivity(VdpeNm_ImageCutActivity.class).setup().get();
    }

    private static Bitmap click(Activity a, int id, int w, int h) {
        a.findViewById(id).performClick();
        Bitmap crop = ((CropImageView) a.findViewById(R.id.cropImageView)).getCroppedBitmap();
        assertEquals(w + "x" + h, crop.getWidth() + "x" + crop.getHeight());
        return crop;
    }

    @Test
    public void cutModesRotationsAndDone() throws Exception {
        VdpeNm_ImageCutActivity a = cut();
        click(a, R.id.buttoandroid_1, 300, 300);
        click(a, R.id.button3_4, 225, 300);
        click(a, R.id.button4_3, 400, 300);
        click(a, R.id.button9_16, 169, 300);
        click(a, R.id.buttoandroid6_9, 400, 225);
        click(a, R.id.buttonCustom, 400, 286);
        click(a, R.id.buttonFitImage, 400, 300);
        Bitmap circle = click(a, R.id.buttonCircle, 300, 300);
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(100, 150));
        click(a, R.id.buttonFree, 400, 300);
        assertEquals(Color.RED, click(a, R.id.buttonRotateRight, 300, 400).getPixel(150, 10));
        click(a, R.id.buttonRotateLeft, 400, 300);
        Bitmap left = click(a, R.id.buttonRotateLeft, 300, 400);
        assertEquals(Color.BLUE, left.getPixel(150, 10));
        a.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertTrue(left.sameAs(ExtraKeys.cutBitmap));
    }

    @Test
    public void cancelAndBackReturnCanceled() throws Exception {
        for (int id : new int[]{R.id.buttonCancel, R.id.backImg}) {
            VdpeNm_ImageCutActivity a = cut();
            a.findViewById(id).performClick();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }
}
