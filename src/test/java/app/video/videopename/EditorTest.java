/*
 * Drives the video editor activity under Robolectric on a real clip made by ffmpeg. It covers
 * tap-to-pause, frame overlays, text and drawable stickers, picking and cutting an image, and how
 * back closes tabs. makeClip runs before every test and resets the static bitmaps the editor
 * shares, so no test sees overlays left by an earlier one. editor() opens the activity with the
 * same data and extra the trimmer passes. cell, stickers and bitmap then read views, RecyclerView
 * cells and the sticker view's private list for the assertions.
 */
package app.video.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import app.video.videopename.activity.VdpeNm_EditVideoActivity;
import app.video.videopename.activity.VdpeNm_ImageCutActivity;
import app.video.videopename.util.ExtraKeys;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class EditorTest extends AppTestSupport {
    /**
     * Static so ExportTest can reuse the same clip through EditorTest.clip; it is replaced by a
     * fresh file before every test.
     */
    static File clip;
    VdpeNm_EditVideoActivity editor;

    @Before
    public void setUp() throws Exception {
        makeClip();
    }

    /** A real 320x240 2 s clip; the host's retriever answers getFrameAtTime() (time 1 in the shadow) with its size. */
    static void makeClip() throws Exception {
        // A new temporary directory per call keeps clips apart; the picked-image test writes its
        // PNG into this same directory.
        clip = new File(Files.createTempDirectory("clip").toFile(), "clip.mp4");
        // The lavfi test source gives 2 s at 25 fps, so 50 frames of 320x240. inheritIO sends
        // ffmpeg's errors to the test output, and an ffmpeg binary must be on the PATH.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25",
                "-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start();
        // A non-zero exit fails setup here, rather than showing up later as a confusing editor
        // failure.
        assertEquals(0, p.waitFor());
        // Registers a 320x240 bitmap for time 1 so the shadow retriever answers with the clip's
        // size; the frame test checks that frameBitmap gets these dimensions.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // These statics outlive a single activity in the same JVM, so clearing them is what lets
        // the frame test's assertNull prove the editor cleared the frame.
        VdpeNm_EditVideoActivity.frameBitmap = null;
        VdpeNm_EditVideoActivity.overlayBitmap = null;
        ExtraKeys.cutBitmap = null;
    }

    /** Opens the editor on the clip as the trimmer does. */
    static VdpeNm_EditVideoActivity editor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VdpeNm_EditVideoActivity.class)
                .setDataAndType(Uri.fromFile(clip), "video/mp4").putExtra(ExtraKeys.VIDEO_PATH, clip.getPath());
        // setup() runs create, start and resume, so the video has already started when the
        // activity is returned.
        return Robolectric.buildActivity(VdpeNm_EditVideoActivity.class, intent).setup().get();
    }

    static View cell(Activity a, int recycler, int position) {
        // Idling lets pending layout bind the RecyclerView cells; without it
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    static List<Sticker> stickers(Activity a) {
        // Reflection returns the view's own list object, not a snapshot, so a fresh call is needed
        // after each action to see the current stickers.
        return ReflectionHelpers.getField(a.findViewById(R.id.stickerView), "stickers");
    }

    static Bitmap bitmap(View image) {
        // Assumes the ImageView holds a BitmapDrawable. The frame test relies on the cleared
        // overlay still holding one whose bitmap is null, since a null drawable would throw here.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static void touch(View v, long time, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0; the events go through normal
        // dispatch, so the view's own touch handling decides what happens.
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void tapTogglesPlayback() {
        editor = editor();
        VideoView video = editor.findViewById(R.id.videoView);
        View play = editor.findViewById(R.id.ic_play);
        // The editor starts playback on its own once resumed, so the first tap must pause it.
        assertTrue(video.isPlaying());
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        // Order matters: the first tap must pause and show the play icon, and the second must
        // resume and hide it again.
        for (boolean playing : new boolean[]{false, true}) {
            long t = SystemClock.uptimeMillis();
            touch(video, t, MotionEvent.ACTION_DOWN, 50, 50);
            // A 50 ms press at the same point counts as a tap, not a drag.
            touch(video, t + 50, MotionEvent.ACTION_UP, 50, 50);
            // Advancing the clock 500 ms lets any delayed tap handling run before the state is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(playing, video.isPlaying());
            assertEquals(playing ? View.GONE : View.VISIBLE, play.getVisibility());
        }
    }

    @Test
    public void frameShowsOverVideoAndEntryZeroClearsIt() {
        editor = editor();
        // Position 2 is a real frame; position 0 is the entry that clears the frame.
        View cell = cell(editor, R.id.recyclerFrameEffect, 2);
        cell.performClick();
        // assertSame requires the overlay to show the very bitmap object held by the clicked cell.
        assertSame(bitmap(cell), bitmap(editor.findViewById(R.id.mIvFrame)));
        // frameBitmap takes the video frame's 320x240 size from makeClip, not the size of the
        // thumbnail.
        assertEquals(320, VdpeNm_EditVideoActivity.frameBitmap.getWidth());
        assertEquals(240, VdpeNm_EditVideoActivity.frameBitmap.getHeight());
        cell(editor, R.id.recyclerFrameEffect, 0).performClick();
        assertNull(bitmap(editor.findViewById(R.id.mIvFrame)));
        assertNull(VdpeNm_EditVideoActivity.frameBitmap);
    }

    @Test
    public void textStickerIsAddedAndEditedInPlace() {
        editor = editor();
        editor.findViewById(R.id.addText).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layTextTab).getVisibility());
        // Picking a font before any text is entered must only toast.
        cell(editor, R.id.recyclerViewFont, 1).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        editor.findViewById(R.id.layColor).performClick();
        // Colour entry 3; its background colour is later compared with the sticker's paint.
        View colour = cell(editor, R.id.recyclerViewColor, 3);
        colour.performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());

        EditText edit = editor.findViewById(R.id.editText);
        edit.setText("Hello");
        // The same colour cell is clicked again now that text exists, so this time it applies.
        colour.performClick();
        editor.findViewById(R.id.layFontType).performClick();
        cell(editor, R.id.recyclerViewFont, 1).performClick();
        editor.findViewById(R.id.layTextDone).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.layTextTab).getVisibility());
        List<Sticker> stickers = stickers(editor);
        assertEquals(1, stickers.size());
        // The only sticker must be a TextSticker; its private paint shows the colour and typeface
        // that were applied.
        TextSticker text = (TextSticker) stickers.get(0);
        TextPaint paint = ReflectionHelpers.getField(text, "paint");
        assertEquals("Hello", text.a());
        assertEquals(((ColorDrawable) colour.getBackground()).getColor(), paint.getColor());
        // The sticker uses the same Typeface object that the font choice set on the EditText.
        assertSame(edit.getTypeface(), paint.getTypeface());

        // A double tap on the existing text sticker reopens the text tab, filled with that
        // sticker's text.
        doubleTapMiddle(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layTextTab).getVisibility());
        assertEquals("Hello", edit.getText().toString());
        edit.setText("World");
        editor.findViewById(R.id.layTextDone).performClick();
        // Still exactly this one sticker object, so Done after a double tap edits it in place
        // instead of adding another.
        assertEquals(Arrays.asList(text), stickers(editor));
        assertEquals("World", text.a());

        // An edit left with back does not capture the next new text.
        doubleTapMiddle(editor);
        editor.findViewById(R.id.layBack).performClick();
        editor.findViewById(R.id.addText).performClick();
        edit.setText("Again");
        editor.findViewById(R.id.layTextDone).performClick();
        // The text after back goes into a second sticker, while the first one keeps "World".
        assertEquals(2, stickers(editor).size());
        assertEquals("World", text.a());
    }

    private static void doubleTapMiddle(VdpeNm_EditVideoActivity editor) {
        StickerView view = editor.findViewById(R.id.stickerView);
        // Taps the view's centre, where the test expects the text sticker to be drawn.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps 150 ms apart, sent synchronously with no looper idle, so the sticker view
        // sees them as one double tap.
        for (int i = 0; i < 2; i++) {
            touch(view, t + i * 150, MotionEvent.ACTION_DOWN, x, y);
            touch(view, t + i * 150 + 50, MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void stickerFromAssetCategoryIsAdded() throws Exception {
        editor = editor();
        editor.findViewById(R.id.addSticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layStickerTab).getVisibility());
        RecyclerView menu = editor.findViewById(R.id.recyclerViewStickerMenu);
        RecyclerView grid = editor.findViewById(R.id.recyclerViewSticker);
        // Three sticker categories; the grid first shows one cell per file in the emoji asset
        // folder.
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals(editor.getAssets().list("stickers/emoji").length, grid.getAdapter().getItemCount());
        Bitmap first = bitmap(cell(editor, R.id.recyclerViewSticker, 0));
        // Switching to category 2 must change the grid, which the test checks by comparing the
        // cell 1 bitmap with the first category's cell 0.
        cell(editor, R.id.recyclerViewStickerMenu, 2).performClick();
        View sticker = cell(editor, R.id.recyclerViewSticker, 1);
        assertFalse(first.sameAs(bitmap(sticker)));
        sticker.performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.layStickerTab).getVisibility());
        DrawableSticker added = (DrawableSticker) stickers(editor).get(0);
        // The added DrawableSticker must wrap the same bitmap object shown in the clicked cell.
        assertSame(bitmap(sticker), ((BitmapDrawable) ReflectionHelpers.getField(added, "drawable")).getBitmap());
    }

    @Test
    public void pickedImageIsCutAndAdded() throws Exception {
        editor = editor();
        editor.findViewById(R.id.addImage).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = new File(clip.getParent(), "pic.png");
        // A 60x40 solid blue picture is written as PNG; it is compared by pixels with the final
        // sticker.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent cut = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(VdpeNm_ImageCutActivity.class.getName(), cut.getComponent().getClassName());
        assertTrue(ExtraKeys.imagePath.endsWith("temp_photo.jpg"));
        // The picked file is copied byte for byte to ExtraKeys.imagePath, even though that name
        // ends in .jpg.
        assertTrue(Arrays.equals(Files.readAllBytes(png.toPath()), Files.readAllBytes(new File(ExtraKeys.imagePath).toPath())));

        // A cancelled cut must add nothing.
        shadowOf(editor).receiveResult(cut, Activity.RESULT_CANCELED, null);
        assertTrue(stickers(editor).isEmpty());
        // The cutter is built from the intent the editor sent, and its Done result code is passed
        // back with null data. The cut image therefore reaches the editor outside the result
        // intent.
        VdpeNm_ImageCutActivity cutter = Robolectric.buildActivity(VdpeNm_ImageCutActivity.class, cut).setup().get();
        cutter.findViewById(R.id.buttonDone).performClick();
        shadowOf(editor).receiveResult(cut, shadowOf(cutter).getResultCode(), null);
        DrawableSticker added = (DrawableSticker) stickers(editor).get(0);
        // sameAs compares pixels, so the sticker holds the picked picture unchanged.
        assertTrue(picture.sameAs(((BitmapDrawable) ReflectionHelpers.getField(added, "drawable")).getBitmap()));
    }

    @Test
    public void backClosesOpenTabBeforeLeavingAndEmptyTextAddsNothing() {
        editor = editor();
        editor.findViewById(R.id.addText).performClick();
        // Done with an empty text field closes the tab and adds no sticker.
        editor.findViewById(R.id.layTextDone).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.layTextTab).getVisibility());
        assertTrue(stickers(editor).isEmpty());
        // Each tab is opened and then closed with back; back must only close the tab while one is
        // open.
        for (int tab : new int[]{R.id.layTextTab, R.id.layStickerTab}) {
            editor.findViewById(tab == R.id.layTextTab ? R.id.addText : R.id.addSticker).performClick();
            editor.findViewById(R.id.layBack).performClick();
            assertEquals(View.GONE, editor.findViewById(tab).getVisibility());
            assertFalse(editor.isFinishing());
        }
        // With no tab open, back leaves the editor.
        editor.findViewById(R.id.layBack).performClick();
        assertTrue(editor.isFinishing());
    }
}
