/*
 * Lets the user place a frame image, stickers, cut-out photos and styled text over a playing
 * video, then writes a new mp4 with FFmpeg and opens the preview screen. onCreate loads the FFmpeg
 * binary and builds the views; the toolbar buttons record a pendingAction code and either run it
 * at once or show an interstitial ad whose onAdClosed runs that code. Export renders the sticker
 * layer to a bitmap scaled to the video's pixel size and stores it, with the input and output
 * paths, in public static fields, then runs the command built from those paths. exportState and
 * playbackPosition tie the export, pause and resume paths together so playback does not restart
 * once an export has begun.
 */
package app.video.videopename.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import app.video.videopename.R;
import app.video.videopename.adapter.ColorAdapter;
import app.video.videopename.adapter.FontAdapter;
import app.video.videopename.adapter.FrameEffectAdapter;
import app.video.videopename.adapter.StickerAdapter;
import app.video.videopename.adapter.StickerMenuAdapter;
import app.video.videopename.data.ColorCatalog;
import app.video.videopename.util.AssetCatalog;
import app.video.videopename.util.BitmapUtil;
import app.video.videopename.util.ExtraKeys;
import app.video.videopename.util.FfmpegCommands;
import app.video.videopename.util.StorageUtil;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements the adapters' listener interfaces, so font, frame, color, sticker-category and
 * sticker picks call back into this activity.
 */
public class VdpeNm_EditVideoActivity extends BaseActivity implements FontAdapter.FontListener, FrameEffectAdapter.FrameListener, ColorAdapter.ColorListener, StickerMenuAdapter.StickerMenuListener, StickerAdapter.StickerListener {
    /**
     * Chosen frame scaled to the video's pixel size, or null when the first frame entry is chosen;
     * public and static so it outlives this instance.
     */
    public static Bitmap frameBitmap;
    /**
     * Sticker layer rendered at export time and scaled to videoWidth x videoHeight; set just
     * before the FFmpeg command is built.
     */
    public static Bitmap overlayBitmap;
    /**
     * Input video path, read from the launching intent in initViews.
     */
    public static String videoPath;
    /**
     * Path of the mp4 being written, built from the output directory and the current time in
     * milliseconds.
     */
    public static String outputPath;
    /**
     * Process code passed to runCommand by every export; runCommand compares against it before
     * showing its toast.
     */
    int overlayProcess = 2;
    Activity activity = this;
    /**
     * Pixel size of the video's first frame, set in initViews; stays 0 when the frame cannot be
     * read.
     */
    int videoWidth;
    int videoHeight;
    VideoView videoView;
    StickerView stickerView;
    /**
     * Picked image is copied here before the cutter screen opens; on external storage when it is
     * mounted, else in app-private files.
     */
    File tempPhotoFile;
    /**
     * Bitmaps of the sticker category on show; addSticker indexes into this list by adapter
     * position, so it must match the adapter's list.
     */
    ArrayList<Bitmap> stickers = new ArrayList<>();
    RecyclerView fontRecycler;
    RecyclerView colorRecycler;
    RecyclerView stickerRecycler;
    RecyclerView stickerMenuRecycler;
    RecyclerView frameRecycler;
    StickerAdapter stickerAdapter;
    StickerMenuAdapter stickerMenuAdapter;
    RelativeLayout textTab;
    RelativeLayout stickerTab;
    RelativeLayout colorLayout;
    ImageView playIcon;
    LinearLayout fontTypeTab;
    LinearLayout colorTab;
    LinearLayout textDoneButton;
    EditText editText;
    ProgressDialog progressDialog;
    /**
     * Layout params shared by frameImage and stickerView after the first updateFrameLayout call.
     */
    RelativeLayout.LayoutParams frameParams;
    ImageView frameImage;
    FontAdapter fontAdapter;
    ColorAdapter colorAdapter;
    FloatingActionsMenu floatingMenu;
    /**
     * Typeface last picked in the font list, or null for the default; applied to new and edited
     * text stickers.
     */
    Typeface selectedTypeface = null;
    FFmpeg ffmpeg;
    // 1 while an existing text sticker is being edited
    int editingText = 0;
    // 1 once the export has been started; keeps onResume from restarting playback
    int exportState = 0;
    /**
     * Last picked text color; 0 stands for none.
     */
    int textColor = 0;
    /**
     * Playback position in milliseconds, saved on pause and sought to on resume or tap-to-play.
     */
    int playbackPosition;
    /**
     * Sticker being written by the text Done button, either newly made or the one being edited.
     */
    TextSticker textSticker;
    TextSticker editingSticker;
    private InterstitialAd interstitialAd;
    // Action to run after the interstitial closes: 1 export, 2 image, 3 sticker, 4 text
    private int pendingAction;

    /**
     * Single taps on the video, confirmed so they are not part of a double tap, toggle play and
     * pause.
     */
    class PlaybackTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            VdpeNm_EditVideoActivity.this.togglePlayback();
            return true;
        }
    }

    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false lets the media framework treat the error as unhandled, which per the
            // MediaPlayer contract leads on to the completion listener.
            VdpeNm_EditVideoActivity.this.videoView.resume();
            return false;
        }
    }

    class AddTextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Code 4 tells onAdClosed to open the text tab once the ad is dismissed.
            VdpeNm_EditVideoActivity.this.pendingAction = 4;
            if (AdConfig.enabled) {
                // When the ad is enabled, the tab opens here only if interstitialAd.a() is false;
                // otherwise it opens from onAdClosed.
                if (VdpeNm_EditVideoActivity.this.interstitialAd.a()) {
                    VdpeNm_EditVideoActivity.this.interstitialAd.b();
                } else {
                    VdpeNm_EditVideoActivity.this.showTextTab();
                }
            } else {
                VdpeNm_EditVideoActivity.this.showTextTab();
            }
        }
    }

    class AddStickerListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Code 3 routes onAdClosed to the sticker tab.
            VdpeNm_EditVideoActivity.this.pendingAction = 3;
            if (AdConfig.enabled) {
                if (VdpeNm_EditVideoActivity.this.interstitialAd.a()) {
                    VdpeNm_EditVideoActivity.this.interstitialAd.b();
                } else {
                    VdpeNm_EditVideoActivity.this.showStickerTab();
                }
            } else {
                VdpeNm_EditVideoActivity.this.showStickerTab();
            }
        }
    }

    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Pins the overlay layers to the video view's size and shows the play icon once
            // playback ends.
            VdpeNm_EditVideoActivity.this.updateFrameLayout();
            VdpeNm_EditVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
        }
    }

    class AddImageListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Code 2 routes onAdClosed to the image picker.
            VdpeNm_EditVideoActivity.this.pendingAction = 2;
            if (AdConfig.enabled) {
                if (VdpeNm_EditVideoActivity.this.interstitialAd.a()) {
                    VdpeNm_EditVideoActivity.this.interstitialAd.b();
                } else {
                    VdpeNm_EditVideoActivity.this.pickImage();
                }
            } else {
                VdpeNm_EditVideoActivity.this.pickImage();
            }
        }
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VdpeNm_EditVideoActivity.this.onBackPressed();
        }
    }

    class DoneListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Code 1 routes onAdClosed to export, so it is set before the ad can be shown.
            VdpeNm_EditVideoActivity.this.pendingAction = 1;
            if (!AdConfig.enabled) {
                // Set before pausing so that onResume, which runs after the preview or ad returns,
                // does not restart playback during export.
                VdpeNm_EditVideoActivity.this.exportState = 1;
                if (VdpeNm_EditVideoActivity.this.videoView.isPlaying()) {
                    VdpeNm_EditVideoActivity.this.videoView.pause();
                    VdpeNm_EditVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
                }
                // The sticker layer is drawn into its drawing cache between a(true) and a(false);
                // the cache bitmap is taken before caching is turned off.
                VdpeNm_EditVideoActivity.this.stickerView.a(true);
                VdpeNm_EditVideoActivity.this.stickerView.buildDrawingCache();
                Bitmap bitmap = VdpeNm_EditVideoActivity.this.stickerView.getDrawingCache();
                VdpeNm_EditVideoActivity.this.stickerView.setDrawingCacheEnabled(false);
                VdpeNm_EditVideoActivity.this.stickerView.a(false);
                // Scales the screen-sized capture to the video's pixels, for example a 1080x1920
                // view capture becomes 720x1280 for a 720x1280 video.
                VdpeNm_EditVideoActivity.overlayBitmap = BitmapUtil.resizeBitmap(bitmap, VdpeNm_EditVideoActivity.this.videoWidth, VdpeNm_EditVideoActivity.this.videoHeight);
                // For example, a clock reading of 123456 ms gives "<output dir>/video_123456.mp4".
                VdpeNm_EditVideoActivity.outputPath = StorageUtil.getOutputDirPath() + "/video_" + System.currentTimeMillis() + ".mp4";
                // buildCommand receives only the two paths; the overlay bitmap is handed over
                // through the static field set above.
                VdpeNm_EditVideoActivity.this.runCommand(FfmpegCommands.buildCommand(VdpeNm_EditVideoActivity.videoPath, VdpeNm_EditVideoActivity.outputPath), VdpeNm_EditVideoActivity.this.overlayProcess);
            } else if (VdpeNm_EditVideoActivity.this.interstitialAd.a()) {
                VdpeNm_EditVideoActivity.this.interstitialAd.b();
            } else {
                VdpeNm_EditVideoActivity.this.exportState = 1;
                if (VdpeNm_EditVideoActivity.this.videoView.isPlaying()) {
                    VdpeNm_EditVideoActivity.this.videoView.pause();
                    VdpeNm_EditVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
                }
                VdpeNm_EditVideoActivity.this.stickerView.a(true);
                VdpeNm_EditVideoActivity.this.stickerView.buildDrawingCache();
                Bitmap bitmap = VdpeNm_EditVideoActivity.this.stickerView.getDrawingCache();
                VdpeNm_EditVideoActivity.this.stickerView.setDrawingCacheEnabled(false);
                VdpeNm_EditVideoActivity.this.stickerView.a(false);
                VdpeNm_EditVideoActivity.overlayBitmap = BitmapUtil.resizeBitmap(bitmap, VdpeNm_EditVideoActivity.this.videoWidth, VdpeNm_EditVideoActivity.this.videoHeight);
                VdpeNm_EditVideoActivity.outputPath = StorageUtil.getOutputDirPath() + "/video_" + System.currentTimeMillis() + ".mp4";
                VdpeNm_EditVideoActivity.this.runCommand(FfmpegCommands.buildCommand(VdpeNm_EditVideoActivity.videoPath, VdpeNm_EditVideoActivity.outputPath), VdpeNm_EditVideoActivity.this.overlayProcess);
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    private void requestNewInterstitial() {
        // Loads the next interstitial, so that a later button press can show it.
        this.interstitialAd.loadAd(new AdRequest.Builder().b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a());
    }

    private void showStickerTab() {
        // Pins the overlay size before the tab opens, while the video view has its laid-out size.
        updateFrameLayout();
        this.stickerTab.setVisibility(View.VISIBLE);
        this.floatingMenu.b();
    }

    private void showTextTab() {
        updateFrameLayout();
        this.textTab.setVisibility(View.VISIBLE);
        // Resets the editor to defaults (empty, black, normal style, no picked font or color), so
        // a new text does not inherit the previous one's choices.
        this.editText.setText("");
        this.editText.setTextColor(Color.BLACK);
        this.editText.setTypeface(null, Typeface.NORMAL);
        this.selectedTypeface = null;
        this.textColor = 0;
        // New text is added, not written into a sticker that was opened for editing earlier.
        this.editingText = 0;
        this.fontRecycler.setVisibility(View.VISIBLE);
        this.colorLayout.setVisibility(View.GONE);
        // Same floatingMenu call as in showStickerTab, made after the tab is shown.
        this.floatingMenu.b();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdpenm_activity_edit_video);
        // The banner is added only when both ad flags are on.
        if (AdConfig.adsVisible && AdConfig.enabled) {
            com.google.android.gms.ads.e adView = new com.google.android.gms.ads.e(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder().a();
            adView.setAdUnitId(AdConfig.bannerAdUnitId);
            adView.setAdSize(AdSize.a);
            adView.a(adRequest);
            ((LinearLayout) findViewById(R.id.adView1)).addView(adView);
        }
        // Created even when ads are off, so the button listeners always have a non-null object to
        // call.
        this.interstitialAd = new InterstitialAd(this);
        if (AdConfig.adsVisible) {
            try {
                if (AdConfig.enabled) {
                    this.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                    this.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The four pendingAction codes are checked in turn; only the one
                            // recorded by the last button press runs, repeating that button's
                            // direct path.
                            if (VdpeNm_EditVideoActivity.this.pendingAction == 1) {
                                // Same export steps as DoneListener; a change to one copy belongs
                                // in the others.
                                VdpeNm_EditVideoActivity.this.exportState = 1;
                                if (VdpeNm_EditVideoActivity.this.videoView.isPlaying()) {
                                    VdpeNm_EditVideoActivity.this.videoView.pause();
                                    VdpeNm_EditVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
                                }
                                VdpeNm_EditVideoActivity.this.stickerView.a(true);
                                VdpeNm_EditVideoActivity.this.stickerView.buildDrawingCache();
                                Bitmap bitmap = VdpeNm_EditVideoActivity.this.stickerView.getDrawingCache();
                                VdpeNm_EditVideoActivity.this.stickerView.setDrawingCacheEnabled(false);
                                VdpeNm_EditVideoActivity.this.stickerView.a(false);
                                VdpeNm_EditVideoActivity.overlayBitmap = BitmapUtil.resizeBitmap(bitmap, VdpeNm_EditVideoActivity.this.videoWidth, VdpeNm_EditVideoActivity.this.videoHeight);
                                VdpeNm_EditVideoActivity.outputPath = StorageUtil.getOutputDirPath() + "/video_" + System.currentTimeMillis() + ".mp4";
                                VdpeNm_EditVideoActivity.this.runCommand(FfmpegCommands.buildCommand(VdpeNm_EditVideoActivity.videoPath, VdpeNm_EditVideoActivity.outputPath), VdpeNm_EditVideoActivity.this.overlayProcess);
                                VdpeNm_EditVideoActivity.this.requestNewInterstitial();
                            }
                            if (VdpeNm_EditVideoActivity.this.pendingAction == 2) {
                                VdpeNm_EditVideoActivity.this.pickImage();
                                VdpeNm_EditVideoActivity.this.requestNewInterstitial();
                            }
                            if (VdpeNm_EditVideoActivity.this.pendingAction == 3) {
                                VdpeNm_EditVideoActivity.this.showStickerTab();
                                VdpeNm_EditVideoActivity.this.requestNewInterstitial();
                            }
                            if (VdpeNm_EditVideoActivity.this.pendingAction == 4) {
                                VdpeNm_EditVideoActivity.this.showTextTab();
                                VdpeNm_EditVideoActivity.this.requestNewInterstitial();
                            }
                            // A load is requested on every close, including when no pendingAction
                            // code matched.
                            VdpeNm_EditVideoActivity.this.requestNewInterstitial();
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });
                    requestNewInterstitial();
                }
            } catch (Exception e) {
            }
        }
        // The FFmpeg binary is loaded before the views are built, so it is ready before the user
        // can press Done.
        loadFfmpeg();
        initViews();
    }

    private void initViews() {
        // The intent must carry ExtraKeys.VIDEO_PATH; this path drives playback, the size probe
        // and the export command.
        videoPath = getIntent().getStringExtra(ExtraKeys.VIDEO_PATH);
        this.floatingMenu = findViewById(R.id.floatingMenu);
        this.playIcon = findViewById(R.id.ic_play);
        this.frameImage = findViewById(R.id.mIvFrame);
        this.frameRecycler = findViewById(R.id.recyclerFrameEffect);
        this.videoView = findViewById(R.id.videoView);
        Log.e("Data::", videoPath);
        this.videoView.setVideoPath(videoPath);
        // Playback starts at once, so the play icon is hidden.
        this.videoView.start();
        this.playIcon.setVisibility(View.GONE);
        this.videoView.setOnCompletionListener(new VideoCompletionListener());
        this.videoView.setOnErrorListener(new VideoErrorListener());
        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // FrameEffectAdapter calls onFrameChosen, where position 0 clears the frame.
        this.frameRecycler.setAdapter(new FrameEffectAdapter(this, AssetCatalog.getFrames(this)));
        this.frameRecycler.setItemAnimator(new DefaultItemAnimator());
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the progress dialog while FFmpeg runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle(null);
        // Without mounted external storage the picked image is copied into app-private files instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            // getFrameAtTime with no argument returns a frame near the start; its bitmap size is
            // taken as the video size for scaling.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            this.videoWidth = bitmap.getWidth();
            this.videoHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new PlaybackTapListener());
        // Returning true consumes every touch on the video view, and the gesture detector turns
        // taps into togglePlayback calls.
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        findViewById(R.id.layBack).setOnClickListener(new BackListener());
        findViewById(R.id.layDone).setOnClickListener(new DoneListener());
        findViewById(R.id.addImage).setOnClickListener(new AddImageListener());
        findViewById(R.id.addSticker).setOnClickListener(new AddStickerListener());
        findViewById(R.id.addText).setOnClickListener(new AddTextListener());
        this.stickerTab = findViewById(R.id.layStickerTab);
        this.stickerView = findViewById(R.id.stickerView);
        this.stickerMenuRecycler = findViewById(R.id.recyclerViewStickerMenu);
        this.stickerMenuRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.stickerMenuAdapter = new StickerMenuAdapter(this.activity, AssetCatalog.getStickerCategories());
        this.stickerMenuRecycler.setAdapter(this.stickerMenuAdapter);
        this.stickerRecycler = findViewById(R.id.recyclerViewSticker);
        this.stickerRecycler.setLayoutManager(new GridLayoutManager(this.activity, 3));
        this.stickers.clear();
        // The first category is shown by default, so the category list must not be empty.
        this.stickers = AssetCatalog.getStickers(this.activity, AssetCatalog.getStickerCategories().get(0).getFolderName());
        this.stickerAdapter = new StickerAdapter(this.activity, this.stickers);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        this.stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Same a/b setup calls on the sticker view as at export time; a(false) here matches the
        // state restored after the capture.
        this.stickerView.a(false);
        this.stickerView.b(true);
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void a(Sticker sticker) {
            }

            @Override
            public void b(Sticker sticker) {
            }

            @Override
            public void c(Sticker sticker) {
            }

            @Override
            public void d(Sticker sticker) {
            }

            @Override
            public void e(Sticker sticker) {
            }

            @Override
            public void f(Sticker sticker) {
            }

            @Override
            public void g(Sticker sticker) {
            }

            @Override
            public void h(Sticker sticker) {
                // Reopen the text tab to edit the chosen text sticker
                if (sticker instanceof TextSticker) {
                    VdpeNm_EditVideoActivity.this.editingText = 1;
                    VdpeNm_EditVideoActivity.this.editingSticker = (TextSticker) sticker;
                    VdpeNm_EditVideoActivity.this.textTab.setVisibility(View.VISIBLE);
                    VdpeNm_EditVideoActivity.this.fontRecycler.setVisibility(View.VISIBLE);
                    VdpeNm_EditVideoActivity.this.colorLayout.setVisibility(View.GONE);
                    // Fills the editor from the sticker's text, with the cursor at the end, but
                    // color and typeface come from this activity's last picks, not from the
                    // sticker.
                    String stickerText = VdpeNm_EditVideoActivity.this.editingSticker.a();
                    VdpeNm_EditVideoActivity.this.editText.setTextColor(VdpeNm_EditVideoActivity.this.textColor);
                    VdpeNm_EditVideoActivity.this.editText.setText(stickerText);
                    VdpeNm_EditVideoActivity.this.editText.setSelection(stickerText.length());
                    VdpeNm_EditVideoActivity.this.editText.setTypeface(VdpeNm_EditVideoActivity.this.selectedTypeface);
                }
            }
        });
        this.colorLayout = findViewById(R.id.relColor);
        this.textTab = findViewById(R.id.layTextTab);
        this.editText = findViewById(R.id.editText);
        this.fontRecycler = findViewById(R.id.recyclerViewFont);
        this.fontTypeTab = findViewById(R.id.layFontType);
        this.colorTab = findViewById(R.id.layColor);
        this.textDoneButton = findViewById(R.id.layTextDone);
        this.colorRecycler = findViewById(R.id.recyclerViewColor);
        this.fontRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.fontAdapter = new FontAdapter(this.activity, AssetCatalog.getFonts());
        this.fontRecycler.setAdapter(this.fontAdapter);
        this.colorRecycler.setLayoutManager(new GridLayoutManager(this.activity, 6));
        this.colorAdapter = new ColorAdapter(this.activity, new ColorCatalog());
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.textDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through a posted runnable, so it closes after this click
                // is handled.
                VdpeNm_EditVideoActivity.this.hideKeyboard();
                applyText();
            }

            private void applyText() {
                VdpeNm_EditVideoActivity.this.textTab.setVisibility(View.GONE);
                // An empty field only closes the tab; no sticker is made or changed, and
                // editingText keeps its value until the next showTextTab.
                if (!VdpeNm_EditVideoActivity.this.editText.getText().toString().equals("")) {
                    if (VdpeNm_EditVideoActivity.this.editingText == 0) {
                        VdpeNm_EditVideoActivity.this.textSticker = new TextSticker(VdpeNm_EditVideoActivity.this.activity);
                    } else {
                        VdpeNm_EditVideoActivity.this.textSticker = VdpeNm_EditVideoActivity.this.editingSticker;
                    }
                    // Whether new or edited, each applied text gets the same background drawable,
                    // centered alignment and the chosen style.
                    VdpeNm_EditVideoActivity.this.textSticker.setDrawable(ContextCompat.getDrawable(VdpeNm_EditVideoActivity.this.activity, R.drawable.xml_sticker_background));
                    VdpeNm_EditVideoActivity.this.textSticker.setText(VdpeNm_EditVideoActivity.this.editText.getText().toString());
                    VdpeNm_EditVideoActivity.this.textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    if (VdpeNm_EditVideoActivity.this.selectedTypeface != null) {
                        VdpeNm_EditVideoActivity.this.textSticker.setTypeface(VdpeNm_EditVideoActivity.this.selectedTypeface);
                    }
                    // 0 means no color was picked, so black is used; a picked value of 0 is treated
                    // the same as none.
                    if (VdpeNm_EditVideoActivity.this.textColor != 0) {
                        VdpeNm_EditVideoActivity.this.textSticker.a(VdpeNm_EditVideoActivity.this.textColor);
                    } else {
                        VdpeNm_EditVideoActivity.this.textSticker.a(Color.BLACK);
                    }
                    // textSticker.b() is called after the text, typeface and color are set, before
                    // the sticker goes to the sticker view.
                    VdpeNm_EditVideoActivity.this.textSticker.b();
                    // New stickers return here; an applied edit clears editingText.
                    if (VdpeNm_EditVideoActivity.this.editingText == 0) {
                        // A new sticker is passed to stickerView.e, the same call used for image
                        // and picture stickers.
                        VdpeNm_EditVideoActivity.this.stickerView.e(VdpeNm_EditVideoActivity.this.textSticker);
                        return;
                    }
                    // An edited sticker is passed to stickerView.c, and editing mode ends.
                    VdpeNm_EditVideoActivity.this.stickerView.c(VdpeNm_EditVideoActivity.this.editingSticker);
                    VdpeNm_EditVideoActivity.this.editingText = 0;
                }
            }
        });
        // The font and color buttons switch which picker shows in the text tab; only one is
        // visible at a time.
        this.fontTypeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdpeNm_EditVideoActivity.this.hideKeyboard();
                VdpeNm_EditVideoActivity.this.fontRecycler.setVisibility(View.VISIBLE);
                VdpeNm_EditVideoActivity.this.colorLayout.setVisibility(View.GONE);
            }
        });
        this.colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdpeNm_EditVideoActivity.this.hideKeyboard();
                VdpeNm_EditVideoActivity.this.colorLayout.setVisibility(View.VISIBLE);
                VdpeNm_EditVideoActivity.this.fontRecycler.setVisibility(View.GONE);
            }
        });
    }

    private void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // Request code 2 is matched in onActivityResult to copy the picked image.
        startActivityForResult(pickPhoto, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and cuts do nothing.
        if (resultCode == RESULT_OK) {
            InputStream inputStream;
            FileOutputStream fileOutputStream;
            switch (requestCode) {
                case 2:
                    try {
                        // Copies the chosen content into tempPhotoFile so the cutter screen can
                        // open it by file path; any error ends the flow with nothing shown.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(this.tempPhotoFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        // The cutter opens only after both streams are closed and the file is
                        // complete.
                        openImageCutter();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 4:
                    // Reads the static ExtraKeys.cutBitmap rather than the result intent; a null
                    // bitmap adds nothing.
                    if (ExtraKeys.cutBitmap != null) {
                        this.stickerView.e(new DrawableSticker(new BitmapDrawable(getResources(), ExtraKeys.cutBitmap)));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Copies until read returns -1, in chunks of up to 1024 bytes: a 2500-byte input takes reads
     * of 1024, 1024 and 452. Neither stream is closed here, so the caller closes both.
     */
    public void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    private void openImageCutter() {
        // The image path goes through the static ExtraKeys.imagePath, not an intent extra, so it
        // must be set before the cutter starts.
        ExtraKeys.imagePath = this.tempPhotoFile.getPath();
        startActivityForResult(new Intent(this.activity, VdpeNm_ImageCutActivity.class), 4);
    }

    /**
     * Runs the command asynchronously through the shared FFmpeg instance; the callbacks drive the
     * progress dialog and the move to the preview screen.
     */
    private void runCommand(String[] cmd, int process) {
        try {
            this.ffmpeg.execute(cmd, new com.github.hiteshsondhi88.libffmpeg.d_2() {
                @Override
                public void a(String message) {
                    // The toast shows only for calls made with overlayProcess, which every export
                    // in this class passes.
                    if (process != VdpeNm_EditVideoActivity.this.overlayProcess) {
                        return;
                    }
                    Toast.makeText(VdpeNm_EditVideoActivity.this, "Select Any Frame", Toast.LENGTH_SHORT).show();
                    Log.e("DataFFm", message);
                }

                @Override
                public void b(String message) {
                    openVideoPreview();
                }

                private void openVideoPreview() {
                    // The preview opens only if the output file exists; the file is scanned into
                    // the media store first, and this activity then finishes.
                    if (new File(VdpeNm_EditVideoActivity.outputPath).exists()) {
                        MediaScannerConnection.scanFile(VdpeNm_EditVideoActivity.this.getApplicationContext(), new String[]{VdpeNm_EditVideoActivity.outputPath}, null, null);
                        VdpeNm_EditVideoActivity.this.startActivity(new Intent(VdpeNm_EditVideoActivity.this.getApplicationContext(), VdpeNm_VideoPreviewActivity.class));
                        VdpeNm_EditVideoActivity.this.finish();
                    }
                }

                @Override
                public void c(String message) {
                    // Each message replaces the dialog text, so only the latest FFmpeg output line
                    // shows.
                    VdpeNm_EditVideoActivity.this.progressDialog.setMessage("Processing\n" + message);
                }

                @Override
                public void a() {
                    // Shows the dialog once; the isShowing check keeps a second callback from
                    // calling show again.
                    if (!VdpeNm_EditVideoActivity.this.progressDialog.isShowing()) {
                        VdpeNm_EditVideoActivity.this.progressDialog.setMessage("Processing...");
                        VdpeNm_EditVideoActivity.this.progressDialog.show();
                    }
                }

                @Override
                public void b() {
                    VdpeNm_EditVideoActivity.this.progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    private void loadFfmpeg() {
        // Both failure paths, the handler's c() and FFmpegNotSupportedException, lead to the same
        // dialog, which ends the activity.
        this.ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            this.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void c() {
                    VdpeNm_EditVideoActivity.this.showUnsupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void showUnsupportedDialog() {
        // Not cancelable, and OK finishes the activity, so editing cannot go on without a working
        // FFmpeg.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.device_not_supported)).setMessage(getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VdpeNm_EditVideoActivity.this.finish();
            }
        }).create().show();
    }

    @Override
    public void onFrameChosen(int position, Bitmap bitmap) {
        applyFrame(position, bitmap);
    }

    private void applyFrame(int position, Bitmap bitmap) {
        // The overlay size is pinned before the frame is drawn.
        updateFrameLayout();
        // Position 0 in the frame list clears the frame; any other position applies the given
        // bitmap.
        if (position == 0) {
            setFrame(null);
        } else {
            setFrame(bitmap);
        }
    }

    private void setFrame(Bitmap bitmap) {
        if (bitmap == null) {
            this.frameImage.setImageBitmap(null);
            frameBitmap = null;
            return;
        }
        // The view shows the bitmap as given, while the static copy is scaled to the video's pixel
        // size for export.
        this.frameImage.setImageBitmap(bitmap);
        frameBitmap = BitmapUtil.resizeBitmap(bitmap, this.videoWidth, this.videoHeight);
    }

    private void updateFrameLayout() {
        // The params object is reused, so changing it also affects whichever views already hold
        // it.
        this.frameParams = (RelativeLayout.LayoutParams) this.frameImage.getLayoutParams();
        // Only while both sizes are still MATCH_PARENT. After the first call they hold pixel
        // sizes, so the frame and sticker layers are pinned once to the video view's size. Both
        // views share this one params object.
        if (this.frameParams.width == RelativeLayout.LayoutParams.MATCH_PARENT && this.frameParams.height == RelativeLayout.LayoutParams.MATCH_PARENT) {
            // Example: a video view laid out at 1080x1350 gives both overlay layers exactly
            // 1080x1350.
            this.frameParams.width = this.videoView.getWidth();
            this.frameParams.height = this.videoView.getHeight();
            this.frameImage.setLayoutParams(this.frameParams);
            this.stickerView.setLayoutParams(this.frameParams);
        }
    }

    @Override
    public void onFontSelected(int position) {
        applyFont(position);
    }

    private void applyFont(int position) {
        // A font can only be chosen after some text is typed; an empty field shows a toast and
        // keeps the earlier font.
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Loads from the assets font folder, for example "font/" plus the entry's file name, with
        // a new Typeface on each pick.
        Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "font" + File.separator + AssetCatalog.getFonts().get(position).getFileName());
        this.editText.setTypeface(font);
        this.selectedTypeface = font;
    }

    @Override
    public void onStickerSelected(int position) {
        addSticker(position);
    }

    private void addSticker(int position) {
        // Position refers to the current stickers list, which showStickerCategory replaces. The
        // tab closes after one sticker is added.
        this.stickerView.e(new DrawableSticker(new BitmapDrawable(getResources(), this.stickers.get(position))));
        this.stickerTab.setVisibility(View.GONE);
    }

    @Override
    public void onStickerCategorySelected(int position) {
        showStickerCategory(position);
    }

    private void showStickerCategory(int position) {
        String dir = AssetCatalog.getStickerCategories().get(position).getFolderName();
        // clear empties the old list, which the old adapter still holds, before the field and
        // adapter are replaced with the new category's.
        this.stickers.clear();
        this.stickers = AssetCatalog.getStickers(this.activity, dir);
        this.stickerAdapter = new StickerAdapter(this.activity, this.stickers);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        // Marks the chosen category in the menu adapter.
        this.stickerMenuAdapter.setSelectedPosition(position);
    }

    @Override
    public void onColorSelected(int color) {
        applyTextColor(color);
    }

    private void applyTextColor(int color) {
        // As with fonts, a color can only be picked once text exists; a picked color of 0 counts
        // as none when the text is applied.
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        this.editText.setTextColor(color);
        this.textColor = color;
    }

    private void togglePlayback() {
        if (this.videoView.isPlaying()) {
            this.playIcon.setVisibility(View.VISIBLE);
            // Saves the position before pausing, so the next tap resumes from the same place.
            this.playbackPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            return;
        }
        this.playIcon.setVisibility(View.GONE);
        // Resumes from the saved position.
        this.videoView.seekTo(this.playbackPosition);
        this.videoView.start();
    }

    public void hideKeyboard() {
        // Posted to the main-thread queue, so it runs after the current event finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) VdpeNm_EditVideoActivity.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(VdpeNm_EditVideoActivity.this.editText.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 0 is View.VISIBLE: back closes the sticker tab first, then the text tab, and only then
        // leaves the screen.
        if (this.stickerTab.getVisibility() == 0) {
            this.stickerTab.setVisibility(View.GONE);
        } else if (this.textTab.getVisibility() == 0) {
            this.textTab.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Saved even when paused, so onResume seeks back to this point.
        this.playbackPosition = this.videoView.getCurrentPosition();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        this.playIcon.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well, with position 0. Once an export has started, playback stays
        // paused when the user returns from the ad or another screen.
        if (this.exportState != 1 && this.videoView != null) {
            this.videoView.seekTo(this.playbackPosition);
            this.playIcon.setVisibility(View.INVISIBLE);
            this.videoView.start();
        }
    }
}
