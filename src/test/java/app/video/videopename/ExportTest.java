/*
 * Exports an edited clip from start to end with the real ffmpeg, then decodes the first frame of
 * the result and checks pixels to prove the sticker and frame were burned in. A second test points
 * the ffmpeg.binary property at a missing path while the editor is built and expects the
 * device-not-supported dialog. A third test feeds a ready video to the preview screen and checks
 * playback, sharing, going home and the removal of the Image and Cut work folders. makeClip from
 * EditorTest provides the clip and resets the shared bitmaps before each test.
 */
package app.video.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import app.video.videopename.activity.VdpeNm_EditVideoActivity;
import app.video.videopename.activity.VdpeNm_MainActivity;
import app.video.videopename.activity.VdpeNm_VideoPreviewActivity;
import app.video.videopename.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExportTest extends AppTestSupport {

    @Before
    public void setUp() throws Exception {
        EditorTest.makeClip();
    }

    /** The first frame as 320x240 RGB bytes. */
    private static byte[] firstFrame(File video) throws Exception {
        // Raw rgb24 on stdout gives 3 bytes per pixel, row by row, so one 320x240 frame is 230400
        // bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // stdout is read fully before waitFor, so a full pipe cannot block ffmpeg; -v error keeps
        // the unread stderr small.
        try (InputStream in = p.getInputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        assertEquals(0, p.waitFor());
        byte[] rgb = out.toByteArray();
        assertEquals(320 * 240 * 3, rgb.length);
        return rgb;
    }

    private static void assertNear(int color, byte[] rgb, int x, int y) {
        for (int c = 0; c < 3; c++) {
            // For pixel (x, y) channel c sits at (y*320+x)*3+c; for example (3, 3) red is byte
            // 2889. c = 0, 1, 2 take red, green and blue from the 0xRRGGBB colour by shifting 16,
            // 8 and 0.
            int got = rgb[(y * 320 + x) * 3 + c] & 255;
            // A tolerance under 40 per channel allows for the loss of video compression.
            assertTrue("pixel " + x + "," + y, Math.abs(got - (color >> (16 - 8 * c) & 255)) < 40);
        }
    }

    @Test
    public void doneBurnsStickerAndFrameIntoNewVideo() throws Exception {
        final VdpeNm_EditVideoActivity editor = EditorTest.editor();
        editor.findViewById(R.id.addSticker).performClick();
        // Sticker cell 2 of the default category and frame cell 1 are burned in together.
        EditorTest.cell(editor, R.id.recyclerViewSticker, 2).performClick();
        EditorTest.cell(editor, R.id.recyclerFrameEffect, 1).performClick();
        // The folder is listed before export so the test can prove the output is a new file.
        String[] before = new File(StorageUtil.getOutputDirPath()).list();
        editor.findViewById(R.id.layDone).performClick();
        // Export runs in the background and the editor finishes when it is done.
        waitFor(editor::isFinishing);
        assertEquals(VdpeNm_VideoPreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File video = new File(VdpeNm_EditVideoActivity.outputPath);
        assertEquals(StorageUtil.getOutputDirPath(), video.getParent());
        assertTrue(video.getName().matches("video_\\d+\\.mp4") && video.length() > 0);
        assertFalse(Arrays.asList(before).contains(video.getName()));
        // The clip is black at the corner and yellow at the centre; the frame's border is red, the sticker pink.
        byte[] rgb = firstFrame(video);
        // At the corner the frame's border must cover the clip, and at the centre the sticker
        // must.
        assertNear(0xE53935, rgb, 3, 3);
        assertNear(0xE91E63, rgb, 160, 120);
    }

    @Test
    public void withoutFfmpegUnsupportedDialogFinishesEditor() {
        // The property matters only while the editor is being built, and finally clears it so
        // later tests use the real binary.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        VdpeNm_EditVideoActivity editor;
        try {
            editor = EditorTest.editor();
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.device_not_supported), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void previewPlaysSharesAndGoesHome() throws Exception {
        // The preview reads the static outputPath, so a copy of the clip is placed in the output
        // folder to stand as an export.
        String path = new File(StorageUtil.getOutputDirPath(), "video_1.mp4").getPath();
        Files.copy(EditorTest.clip.toPath(), Paths.get(path));
        VdpeNm_EditVideoActivity.outputPath = path;
        File root = new File(Environment.getExternalStorageDirectory(), "VideoEffect");
        for (String dir : new String[]{"Image", "Cut"}) {
            // mkdirs returning true requires that both folders are new, so their removal during
            // preview setup proves the preview deleted them.
            assertTrue(new File(root, dir + "/x").mkdirs());
        }
        VdpeNm_VideoPreviewActivity preview = Robolectric.buildActivity(VdpeNm_VideoPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VdpeNm_VideoPreviewActivity.class)).setup().get();
        assertFalse(new File(root, "Image").exists() || new File(root, "Cut").exists());
        // Idling runs the posted work that gives the VideoView its path.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, shadowOf((VideoView) preview.findViewById(R.id.videoView)).getVideoPath());

        // layHome opens a share chooser for the video, with read permission granted on its URI.
        preview.findViewById(R.id.layHome).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertOpensFile(send.getParcelableExtra(Intent.EXTRA_STREAM), new File(path));

        // Back starts the main screen and finishes the preview.
        preview.findViewById(R.id.layBack).performClick();
        assertEquals(VdpeNm_MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
